/*
 * Groups VideoThumbnailItem entries as HomeNestedItems. Category id and position have no defaults,
 * so callers must pass them.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeVideoThumbnails(
    override val categoryId: Int,
    override val categoryPosition: Int,
    override val items: List<VideoThumbnailItem>
) : HomeNestedItems {
}
