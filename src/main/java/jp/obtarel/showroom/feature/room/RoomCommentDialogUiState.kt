/*
 * Holds what the room comment dialog shows: the viewer's profile figures, the comment being typed,
 * suggested gifts with free counts and combo and throw counters, and an effect for the last
 * comment outcome. With its defaults it is an empty state with the send button enabled, and a new
 * state is made by copying with changed fields.
 */
package jp.obtarel.showroom.feature.room

import androidx.annotation.DrawableRes
import app.util3.DeviceUtils
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.CommentResponse
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

data class RoomCommentDialogUiState(
    val userName: String = "",
    val gold: Int = 0,
    val level: Int = 0,
    val avatarId: Int = 0,
    val badgeType: Int = 0,
    val liveId: Int = 0,
    val profile: RoomProfile? = null,
    val isVideoDelayed: Boolean = false,
    val comment: String = "",
    val isEnabledSendButton: Boolean = true,
    val suggestedGifts: List<Gift> = emptyList(),
    val freeGiftCounts: Map<Int, Int> = emptyMap(),
    val selectedSuggestedGiftId: Int? = null,
    val suggestedGiftComboCount: Int = 0,
    val suggestedGiftThrowCount: Int = 0,
    val thrownSuggestedGift: Gift? = null,
    val effect: RoomCommentEffect = RoomCommentEffect.NoneEffect
) {
    /**
     * Maps badgeType 1, 2 and 3 to one drawable each; any other value, including the default 0,
     * gives null.
     */
    val badgeIconRes: Int?
        @DrawableRes
        get() = when (badgeType) {
            1 -> R.drawable.tweeted_badge
            2 -> R.drawable.ic_official
            3 -> R.drawable.vip_badge
            else -> null
        }

    /**
     * In preview the avatar URL is always null; otherwise the path is built from avatarId alone.
     */
    fun getAvatarUrl(isPreview: Boolean): String? {
        return if (isPreview) null else DeviceUtils.getAvatarPath(avatarId)
    }

    /**
     * NoneEffect is the default and means there is no comment outcome to react to.
     */
    sealed class RoomCommentEffect {
        data object NoneEffect : RoomCommentEffect()
        data object SmsNotAuthErrorEffect : RoomCommentEffect()
        /**
         * Carries the server's CommentResponse after a post succeeds, while ErrorEffect keeps the
         * ApiError as it is.
         */
        data class PostCompletedEffect(
            val commentResponse: CommentResponse
        ) : RoomCommentEffect()
        data class ErrorEffect(
            val apiError: ApiError
        ) : RoomCommentEffect()
    }
}
