/*
 * Pairs a banner image URL with the URL it leads to, as a mission item.
 */
package mission.components

data class MissionBanner(
    val imageUrl: String = "",
    val url: String = ""
) : MissionItem
