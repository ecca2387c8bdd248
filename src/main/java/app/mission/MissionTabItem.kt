/*
 * One mission tab: its names, genre, days left, unclaimed reward total and mission items, each
 * with an empty default.
 */
package app.mission

import jp.obtarel.showroom.data.source.remote.net.value.MissionGenreType
import mission.components.MissionItem

data class MissionTabItem(
    val name: String = "",
    val subName: String? = null,
    val genre: MissionGenreType = MissionGenreType.NONE,
    val remainingDays: Int? = null,
    val remainRewardSum: Int = 0,
    val contents: List<MissionItem> = listOf()
)
