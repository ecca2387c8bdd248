/*
 * Models a battle result whose JSON uses short keys read by Gson, and turns its per-user ranking
 * list into the collaboration menu's ranking model. INITIAL supplies an all-zero starting value.
 * The companion extension resolves each user's avatar and class-level image paths through
 * DeviceUtils while mapping.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BattleUserRanking
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import com.google.gson.annotations.SerializedName
import app.util3.DeviceUtils

/**
 * isForceEnd is the only var, so it can still be changed after parsing. battleType and auraLevel
 * take 0 when they are not given.
 */
data class BcsvrBattleResult(
    @SerializedName("t") val t: Int,
    /** 勝敗 */
    @SerializedName("w") val isWin: Boolean,
    /** 強制終了 */
    @SerializedName("ife") var isForceEnd: Boolean,
    /** 自ルームのバトルポイント */
    @SerializedName("erbp") val enterRoomBattlePoint: Long,
    /** 相手ルームのバトルポイント */
    @SerializedName("orbp") val opponentRoomBattlePoint: Long,
    @SerializedName("btea") val breakTimeEndAt: Long,
    /** 個人ギフトポイントのランキング */
    @SerializedName("ur") val userRankings: List<UserRanking>,

    @SerializedName("battle_type") val battleType: Int = 0,
    @SerializedName("aura_level") val auraLevel: Int = 0,
) : Serializable {

    companion object {
        /**
         * Every field is zero or false and the ranking list is empty. battleType and auraLevel
         * fall back to their 0 defaults.
         */
        val INITIAL = BcsvrBattleResult(0, false, false, 0, 0, 0, listOf())

        /**
         * Maps each ranking, in list order, to one BattleUserRanking, so an empty list yields an
         * empty wrapper.
         */
        fun List<UserRanking>.toCollaborationBattleUserRanking(): CollaborationBattleUserRanking {
            // An avatarId of 0 means the stored avatarImage is used; otherwise the path comes from
            // DeviceUtils.getAvatarPath, so avatarId 12 gives getAvatarPath(12). The !! throws if
            // the chosen value is null. The class image is built from the start color, then the
            // DeviceUtils path of the image file name, then the end color.
            return CollaborationBattleUserRanking(this.map { userRanking ->
                BattleUserRanking(
                    userId = userRanking.userId,
                    rank = userRanking.rank,
                    giftPoint = userRanking.giftPoint,
                    userName = userRanking.name,
                    avatarImage = (if (userRanking.avatarId == 0) userRanking.avatarImage else DeviceUtils.getAvatarPath(userRanking.avatarId))!!,
                    classLevel = userRanking.classLevel,
                    classLevelImage = ClassLevelImage(
                        userRanking.classBorderImageStartColor,
                        DeviceUtils.getClassLevelImagePath(userRanking.classImageFileName),
                        userRanking.classBorderImageEndColor
                    )
                )
            })
        }
    }
}
