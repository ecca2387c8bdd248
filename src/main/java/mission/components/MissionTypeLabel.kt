/*
 * Wraps a MissionType as a MissionItem, with value-based equality from the data class.
 */
package mission.components

data class MissionTypeLabel(
    val missionType: MissionType,
) : MissionItem
