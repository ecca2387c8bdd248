package app.battle

/**
 * 選手の表情状態
 */
enum class BattleFaceState { NORMAL, ENTREATY, WIN, CRY }
