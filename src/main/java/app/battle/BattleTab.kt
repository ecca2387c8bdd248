package app.battle

/**
 * VSタブ: whose ranking the battle tab shows, our own room's or the opponent's.
 */
enum class BattleTab(val value: Int) {
    ENTRY(0),
    OPPONENT(1);

    companion object {
        fun fromValue(value: Int): BattleTab = entries.firstOrNull { it.value == value } ?: ENTRY
    }
}
