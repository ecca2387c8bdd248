/*
 * Sealed, so every implementation must be in this module and package.
 */
package mission.components

sealed interface MissionItem
