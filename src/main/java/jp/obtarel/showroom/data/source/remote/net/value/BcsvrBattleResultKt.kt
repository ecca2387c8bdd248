/*
 * Builds a fixed sample battle result: a win by 1200 points to 1150, with five ranked users.
 * JvmName makes BcsvrBattleResultKt the Java-facing class that holds the function.
 */
@file:JvmName("BcsvrBattleResultKt")

package jp.obtarel.showroom.data.source.remote.net.value

fun createMockBattleResult(): BcsvrBattleResult {
    // Its comments label the five entries as ranks one to five. Each entry passes nine positional
    // arguments, so their order must match UserRanking's constructor.
    val mockUserRankings = listOf(
        // 1位のユーザー
        UserRanking(101, "ユーザー１", 5, 1, 5000, 10, "", "#FFD700", "#FFA500"),
        // 2位のユーザー
        UserRanking(202, "ユーザー２", 8, 2, 4500, 9, "", "#C0C0C0", "#A9A9A9"),
        // 3位のユーザー
        UserRanking(303, "ユーザー３", 3, 3, 3000, 9, "", "#C0C0C0", "#A9A9A9"),
        // 4位のユーザー
        UserRanking(404, "ユーザー４", 4, 4, 3000, 9, "", "#C0C0C0", "#A9A9A9"),
        // 5位のユーザー
        UserRanking(505, "ユーザー５", 5, 5, 3000, 9, "", "#C0C0C0", "#A9A9A9")
    )

    // Named arguments leave battleType and auraLevel at 0, and t is set to 1.
    return BcsvrBattleResult(
        t = 1,
        isWin = true, // 勝敗 (例: 勝利)
        isForceEnd = false, // 強制終了の有無
        enterRoomBattlePoint = 1200, // 自ルームのバトルポイント
        opponentRoomBattlePoint = 1150, // 相手ルームのバトルポイント
        breakTimeEndAt = 1678886400000L,
        userRankings = mockUserRankings // 作成したダミーのランキングリストを設定
    )
}
