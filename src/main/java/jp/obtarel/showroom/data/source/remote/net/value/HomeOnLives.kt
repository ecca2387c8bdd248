/*
 * Live rooms as nested items; both category fields default to -1.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeOnLives(
    override val items: List<OnLiveRoom>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1,
) : HomeNestedItems
