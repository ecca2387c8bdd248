/*
 * A MissionItem with no data, shared as one single instance.
 */
package mission.components

object EmptyMissionHeader : MissionItem
