package app.battle

/**
 * VSタブ: whose ranking the battle tab shows, our own room's or the opponent's.
 */
enum class BattleTab(val value: Int) {
    ENTRY(0),
    OPPONENT(1);

    /** The tab's position in the VS tab row: the entry side first. */
    val index get() = value

    companion object {
        fun fromValue(value: Int): BattleTab = entries.firstOrNull { it.value == value } ?: ENTRY
    }
}
