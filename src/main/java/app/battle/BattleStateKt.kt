package app.battle

/**
 * バトルが実行中かどうかを判定する
 *
 * @receiver バトル進行状態
 * @return バトルが実行中の場合はtrue、それ以外はfalse
 */
fun BattleProgressState.isBattleActive(): Boolean {
    // Unlike isFendanoAuraVisible, this still counts AFTER_RESULT as active.
    return this in setOf(
        BattleProgressState.IN_PROGRESS,
        BattleProgressState.END_SOON,
        BattleProgressState.BEFORE_RESULT,
        BattleProgressState.AFTER_RESULT,
    )
}

/**
 * 修羅の自分のオーラを表示させるかどうかを判定する
 *
 * @receiver バトル進行状態
 * @return オーラを表示する場合はtrue、それ以外はfalse
 */
fun BattleProgressState.isFendanoAuraVisible(): Boolean {
    // The aura hides at AFTER_RESULT, while isBattleActive still reports true.
    return this in setOf(
        BattleProgressState.IN_PROGRESS,
        BattleProgressState.END_SOON,
        BattleProgressState.BEFORE_RESULT,
    )
}
