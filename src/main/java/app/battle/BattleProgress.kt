/*
 * Battle progress stages, also named BattleProgressState through the alias.
 */
package app.battle

/**
 * バトル進捗状態
 */
enum class BattleProgress { NONE, IN_PROGRESS, END_SOON, BEFORE_RESULT, AFTER_RESULT, FORCE_END }

typealias BattleProgressState = BattleProgress
