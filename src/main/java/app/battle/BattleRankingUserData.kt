/*
 * Per-user ranking entry for BattleState top-three lists; only avatarImage has no default.
 */
package app.battle

data class BattleRankingUserData(
    val userId: Int = 0,
    val giftPoint: Int = 0,
    val rank: Int = 0,
    val avatarImage: String,
    val avatarId: Int = 0,
)
