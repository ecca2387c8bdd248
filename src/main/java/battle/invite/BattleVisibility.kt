package battle.invite

/** The state of the fendano battle button (button_state of FendanoBattleStatus). */
enum class BattleVisibility { HIDDEN, ENABLED, REMATCH }
