/*
 * Declares a singleton MissionItem that adds no properties or behavior of its own.
 */
package mission.components

object NullMissionItem : MissionItem
