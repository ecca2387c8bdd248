package mission.components

/**
 * How a mission counts: once, over consecutive days, or on clearing all the others.
 */
enum class MissionType {
    Single,
    Continuous,
    AllClear,
}
