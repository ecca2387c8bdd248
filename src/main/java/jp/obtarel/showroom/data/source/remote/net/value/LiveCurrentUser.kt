/*
 * Holds the current user's state as returned by the user/live-start API. Jackson reads it from
 * snake_case keys and fills defaults for absent fields. The gift list stays private. Each
 * construction, including every copy, indexes its normal and voting gifts by gift id into the
 * userGifts SparseArray, which is kept out of JSON and Java serialization and rebuilt through
 * readResolve. The copyUpdate methods and setupUserVotingGifts return new instances, while
 * updateUserGiftNum changes counts in place on the shared gift objects.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import android.util.SparseArray
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 *
 * ユーザ/ライブ開始API ユーザとしての共通情報
 */
data class LiveCurrentUser(

        /**

         * ライブレベル
         */
        @JsonProperty("live_rank")
        val liveRank: Int = 0,
        /**

         * avatar_id
         */
        @JsonProperty("avatar_id")
        val avatarId: Int = 0,
        /**

         * 次のレベルに上がるのに必要なポイント数
         */
        @JsonProperty("next_level_point")
        val nextLevelPoint: Int = 0,
        /**

         * ロケール
         */
        @JsonProperty("locale")
        val locale: String? = null,
        /**

         * 課金アイテム使用を確認ダイアログを表示するフラグ
         */
        @JsonProperty("is_confirm_gifting_use_gold")
        val isConfirmGiftingUseGold: Boolean = false,
        /**

         * 発見タブに誘導したライブかどうか
         */
        @JsonProperty("is_targeted_discovery_live")
        val isTargetedDiscoveryLive: Boolean = false,
        /**

         * 初心者向けのライブかどうか
         */
        @JsonProperty("is_targeted_beginner_live")
        val isTargetedBeginnerLive: Boolean = false,
        /**

         * 次のファンレベル
         */
        @JsonProperty("next_fan_level")
        val nextFanLevel: Int = 0,
        /**

         * 現在のゴールド
         */
        @JsonProperty("gold")
        val gold: Int = 0,
        /**

         * 消滅予定のポイント
         */
        @JsonProperty("expiring_gold")
        val expiringGold: Int = 0,
        /**

         * badge_type
         */
        @BadgeType
        @JsonProperty("badge_type")
        val badgeType: Int = 0,
        /**

         * ファンレベル
         */
        @JsonProperty("fan_level")
        val fanLevel: Int = 0,
        /**

         * twitter_auth
         */
        @JsonProperty("twitter_auth")
        val twitterAuth: Boolean = false,
        /**

         * 初めての人のフラグ
         */
        @JsonProperty("is_tutorial")
        val isTutorial: Boolean = false,
        /**

         * name
         */
        @JsonProperty("name")
        val name: String = "",
        /**

         * avatar_url
         */
        @JsonProperty("avatar_url")
        val avatarUrl: String = "",
        /**

         * 現在のレベルの時に上がるのに必要なポイント数
         */
        @JsonProperty("current_level_point")
        val currentLevelPoint: Int = 0,
        /**

         * account_id
         */
        @JsonProperty("account_id")
        val accountId: String = "",
        /**

         * image
         */
        @JsonProperty("image")
        val image: String = "",
        /**

         * 現在獲得済みのファンポイント
         */
        @JsonProperty("contribution_point")
        val contributionPoint: Int = 0,
        /**

         * user_id
         */
        @JsonProperty("user_id")
        val userId: Int = 0,
        /**

         * ログイン済みかどうか
         */
        @JsonProperty("is_login")
        val isLogin: Boolean = false,
        /**

         * ギフト一覧
         */
        @JsonProperty("gift_list")
        private val giftList: UserGiftList = UserGiftList(),
        /**

         * 16歳未満のユーザーフラグ
         */
        @JsonProperty("is_under_16")
        val isUnder16: Boolean = false,
        /**

         * 18歳未満のユーザーフラグ
         */
        @JsonProperty("is_under_18")
        val isUnder18: Boolean = false
) : BatchApiResponse(), Serializable {

    // Marks badgeType as holding one of the BADGE_TYPE_ constants in the companion; runtime
    // retention keeps the annotation visible to reflection.
    @Retention(AnnotationRetention.RUNTIME)
    annotation class BadgeType

    // Keyed by giftId; @JsonIgnore keeps it out of JSON and @Transient out of Java serialization,
    // so after loading it is filled by the init block below.
    @JsonIgnore
    @Transient
    val userGifts: SparseArray<UserGift> = SparseArray()

    // Rebuilds userGifts from giftList after Java deserialization.
    private fun readResolve(): Any = copy()

    init {
        // Voting gifts are put after normal ones, so if both lists hold the same giftId the voting
        // entry wins in the map; the map holds the same UserGift objects as the lists, not copies
        // of them.
        for (gift in (giftList.normal + giftList.voting)) {
            userGifts.put(gift.giftId, gift)
        }
    }

    /**

     * Userのファンレベルをコピー更新する
     * @param fanLevel Int
     * *
     * @return LiveCurrentUser
     */
    fun copyUpdateFanLevel(fanLevel: Int): LiveCurrentUser {
        // Data class copy is shallow: the new instance shares this giftList and its UserGift
        // objects, and its init builds a fresh userGifts from them, so later in-place count
        // changes show in both instances.
        return copy(fanLevel = fanLevel)
    }

    /**

     * userの ゴールドをコピー更新する
     * @param gold Int
     * *
     * @return LiveCurrentUser
     */
    fun copyUpdateGold(gold: Int): LiveCurrentUser {
        return copy(gold = gold)
    }

    /**

     * userの課金確認ダイアログ表示フラグをコピー更新する
     * @param isConfirmGiftingUseGold 確認ダイアログを表示するフラグ
     * *
     * @return LiveCurrentUser
     */
    fun copyUpdateIsConfirmGiftingUseGold(isConfirmGiftingUseGold: Boolean): LiveCurrentUser {
        return copy(isConfirmGiftingUseGold = isConfirmGiftingUseGold)
    }

    /**

     * userのギフトGiftIdの個数をコピー更新する
     * @param giftId    ギフトId
     * *
     * @param num    新規ギフト個数
     * *
     * @return LiveCurrentUser
     */
    fun copyUpdateUserGiftNum(giftId: Int, num: Int): LiveCurrentUser {
        // Every entry with this giftId in either list is replaced by a copy carrying the new
        // freeNum, leaving this instance untouched; the returned instance's init then indexes
        // those new objects, so its userGifts and freeGiftCounts reflect num.
        return copy(
                giftList = giftList.copy(
                        normal = giftList.normal.map { if (it.giftId == giftId) it.copy(freeNum = num) else it },
                        voting = giftList.voting.map { if (it.giftId == giftId) it.copy(freeNum = num) else it }
                )
        )
    }

    fun freeGiftCounts(): Map<Int, Int> {
        // Reads from userGifts, not giftList, so an id in both lists reports the voting gift's
        // count; SparseArray indices run in ascending key order, so ids 5 and 2 come out as 2 then
        // 5, and an empty gift list gives an empty map.
        return buildMap {
            (0 until userGifts.size()).forEach { index ->
                put(userGifts.keyAt(index), userGifts.valueAt(index).freeNum)
            }
        }
    }

    /**

     * 投票ギフトのリストを作成

     * @param votingGiftMaster 投票ギフトのマスタ
     * *
     * @param votingOptionsNum 投票ギフトの最大数
     * *
     * @param votingItemNum int
     * *
     * @return LiveCurrentUser
     */
    fun setupUserVotingGifts(votingGiftMaster: List<Gift>, votingOptionsNum: Int, votingItemNum: Int): LiveCurrentUser {

        val currentList = giftList.voting.toMutableList()
        // Clearing drops every existing voting gift, so the result holds only entries built from
        // votingGiftMaster.
        currentList.clear()

        for (gift in votingGiftMaster) {
            val item = UserGift(gift.gift_id, votingItemNum)
            // This writes into the current instance's userGifts; the returned copy builds its own
            // map from the new list in its init.
            userGifts.put(gift.gift_id, item)

            currentList.add(item)
            // The size check runs after adding, so one gift is taken from a non-empty master even
            // when votingOptionsNum is 0 or less; with 5 master gifts and votingOptionsNum 3, the
            // first 3 are kept.
            if (currentList.size >= votingOptionsNum) {
                break
            }
        }

        return copy(
                giftList = giftList.copy(voting = currentList)
        )
    }

    /**

     * ユーザーのギフト所持数を更新する

     * @param giftId int
     * *
     * @param num int
     */
    fun updateUserGiftNum(giftId: Int, num: Int) {
        // Mutates the shared UserGift in place, so instances copied from this one see the change;
        // only the first match is set, searching normal before voting.
        giftList.normal.plus(giftList.voting).firstOrNull { it.giftId == giftId }?.apply { freeNum = num }
        // The map usually holds that same object, but for an id present in both lists it holds the
        // voting one, which this line also updates.
        userGifts[giftId]?.apply { freeNum = num }
    }

    companion object {

        /**
         * Zero matches the default of badgeType, so a response without badge_type reads as no
         * badge.
         */
        @Suppress("MemberVisibilityCanBePrivate")
        const val BADGE_TYPE_NOTHING: Int = 0
        const val BADGE_TYPE_TWITTER: Int = 1
        const val BADGE_TYPE_OFFICIAL: Int = 2
        const val BADGE_TYPE_VIP: Int = 3
    }
}
