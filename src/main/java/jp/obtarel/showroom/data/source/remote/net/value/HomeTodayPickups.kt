/*
 * Groups TodayPickupRoom items as HomeNestedItems. Category id and position default to -1.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeTodayPickups(
    override val items: List<TodayPickupRoom>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1
) : HomeNestedItems {
}
