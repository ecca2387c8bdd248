/*
 * Holds a mission period's epoch start and end plus a night flag; defaults are zero and false.
 */
package mission.components

data class MissionHeader(
    val startTimeMillis: Long = 0,
    val endTimeMillis: Long = 0,
    val isNightMission: Boolean = false
) : MissionItem
