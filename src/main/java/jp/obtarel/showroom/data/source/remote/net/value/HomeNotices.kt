/*
 * Home notices section; categoryId defaults to -1, but position is required.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeNotices(
    override val items: List<NoticeDetail>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int,
) : HomeNestedItems
