package regulation

/** The steps of the room regulation setting: change, confirm, complete. */
enum class BattleType {
    CHANGE_REGULATION,
    CONFIRM_REGULATION,
    COMPLETE_REGULATION,
}
