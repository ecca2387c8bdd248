/*
 * Followed live rooms, held directly rather than as nested items.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeOnLiveFollowers(
    val items: List<OnLiveRoom>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1,
) : HomeTopItem
