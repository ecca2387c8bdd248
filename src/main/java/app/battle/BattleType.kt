package app.battle

/**
 * バトルタイプ: the wire value of battle_type (0 when absent).
 */
enum class BattleType(val value: Int) {
    NORMAL(0),
    FENDANO(1);

    companion object {
        /** An unknown value is a normal battle. */
        fun fromValue(value: Int): BattleType = entries.firstOrNull { it.value == value } ?: NORMAL
    }
}
