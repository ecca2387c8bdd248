/*
 * Mission list item holding a numbered sub-period's millisecond bounds and all-days flag.
 */
package mission.components

data class LimitedMissionSubPeriodLabel(
    val number: Int = 0,
    val startTimeMillis: Long = 0,
    val endTimeMillis: Long = 0,
    val isAllDays: Boolean = false
) : MissionItem
