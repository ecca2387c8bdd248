package jp.obtarel.showroom.data.source.remote.net.value

/**
 * 達成したミッションがある場合はtrueで返す.
 *
 * @receiver 達成情報.
 * @return ミッションクリアがある場合はtrue、無い場合はfalse.
 */
fun MissionAchievementInfo?.hasAchievement(): Boolean {
    // A null receiver counts as no achievement rather than throwing.
    return this?.hasAchievement ?: false
}
