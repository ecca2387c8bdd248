/*
 * Builds the state for a room profile dialog from arguments in SavedStateHandle, chiefly the
 * required UserProfile, and lets the user follow or unfollow the room. The init block reads the
 * profile once, derives display values and button states, and stores them in a Compose-observed
 * UiModel that is afterwards replaced only through copy. followToggle passes the current follow
 * flag to FollowUseCase, writes the returned state back into both the profile and the UiModel, and
 * logs it. Failures in that coroutine reach ProfileErrorHandler, which logs them and posts an
 * empty string into inputText, one of the two sources behind mergedText.
 */
package app.room.viewmodel

import analytics.AppLogger
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.follow.FollowUseCase
import app.livedata.EventLiveData
import app.room.ui.MuteBlockButtonType
import app.room.ui.ReportButtonType
import app.ui.ext.mergeLiveData
import app.util3.UserHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.FollowRequestParam
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.pref.LiveRoomPref
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

@HiltViewModel
class RoomProfileDialogViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val followUseCase: FollowUseCase,
    val userHelper: UserHelper,
    val liveRoomPref: LiveRoomPref,
) : ViewModel() {

    companion object

    /**
     * Exception handler for followToggle's coroutine: it logs the throwable and posts an empty
     * string to inputText, so observers of mergedText still get an event when the request fails.
     */
    class ProfileErrorHandler(private val viewModel: RoomProfileDialogViewModel) : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            AppLogger.logError(exception)
            viewModel.inputText.value = ""
        }
    }

    /**
     * Required argument: the !! makes construction throw if it is missing. followToggle mutates
     * its room_profile, so it also carries the current follow state.
     */
    val userProfile = savedStateHandle.get<UserProfile>("arg_user_profile")!!
    private val inputText = EventLiveData<String>()

    /**
     * Combines inputText, which ProfileErrorHandler sets to an empty string, with the use case's
     * error messages via mergeLiveData, giving the UI one stream to observe.
     */
    val mergedText = mergeLiveData(inputText, followUseCase.errorMessage)

    /** フォロー機能に関するLiveData **/
    val followState = followUseCase.followStatus
    val followEvent = followUseCase.followChanged

    /**
     * エラーハンドラー
     */
    private val exceptionHandler = ProfileErrorHandler(viewModel = this)

    /**
     * UIモデルの作成
     */
    data class UiModel(
        val roomName: String = "",
        val roomId: Int = 0,
        val roomImage: String = "",
        val description: String = "",
        val roomLevel: Int = 0,
        val showRank: String = "",
        val genre: String = "",
        val followerCount: Int = 0,
        val snsList: List<IconUrlPair> = emptyList(),
        val isFollow: Boolean = false,
        val reportButton: ReportButtonType = ReportButtonType.Report,
        val muteBlockButton: MuteBlockButtonType = MuteBlockButtonType.Mute,
        /**
         * ユーザーインタラクションメニューのフラグ
         */
        val ignoreHateMenu: Boolean = false,
        /**
         * ルームプロフィールの画貯が角丸か丸型
         */
        val isRoomImageSquare: Boolean = false,
        val medalList: List<MedalItem> = emptyList(),
    ) {
        fun hasMedals(): Boolean {
            return medalList.isNotEmpty()
        }

        fun hasSnsList(): Boolean {
            return snsList.isNotEmpty()
        }
    }

    /** UI更新時に直接値を更新する */
    private val _uiModel = mutableStateOf(UiModel())
    /**
     * Backed by Compose state, so each assignment recomposes readers; the private setter keeps
     * every update inside this view model.
     */
    var uiModel: UiModel
        get() = _uiModel.value
        private set(value) {
            _uiModel.value = value
        }

    /**
     * The mute/block choice uses getRoomId(), so arg_room_id must be present: when
     * userHelper.isRoomOwnerOf is true for that id, the button is Block or Blocked from
     * isBlockedPost, otherwise Mute or Muted from arg_is_muted, which defaults to false.
     */
    init {
        val isMuted = savedStateHandle.get<Boolean>("arg_is_muted") ?: false
        val roomProfile = userProfile.room_profile
            val isMyRoom = userProfile.userId == userHelper.getLoginUserIdAsInt()
            // True only when image_square is neither null nor blank; for example a value of " "
            // counts as absent, so roomImage falls back to image, or to an empty string.
            val isRoomImageSquare = roomProfile?.image_square.isNullOrBlank().not()
            val showRoomRank = roomProfile.main_name ?: ""
            val roomId = roomProfile.room_id
            val roomImage = if (isRoomImageSquare) {
                roomProfile.image_square!!
            } else {
                roomProfile.image ?: ""
            }
            val description = roomProfile.description ?: ""
            val showRoomLevel = roomProfile.room_level
            val showRoomLeague = roomProfile.league_label
            val showGenreName = roomProfile.genre_name ?: ""
            val followerNum = roomProfile.follower_num
            val showSnsList = roomProfile.sns_list ?: emptyList()
            val isFollow = roomProfile.is_follow
            val reportButton = if (userProfile.hasReported) {
                ReportButtonType.Reported
            } else {
                ReportButtonType.Report
            }
            val muteBlockButton =
                if (userHelper.isRoomOwnerOf(roomId = getRoomId())) {
                    if (userProfile.isBlockedPost) {
                        MuteBlockButtonType.Blocked
                    } else {
                        MuteBlockButtonType.Block
                    }
                } else {
                    if (isMuted) {
                        MuteBlockButtonType.Muted
                    } else {
                        MuteBlockButtonType.Mute
                    }
                }
            // 自分のルーム、または引数で指定された場合はメニューを出さない
            val ignoreHateMenu = isMyRoom or isIgnoreHateMenu()
            val medalList = roomProfile.displayed_medals ?: emptyList()
            uiModel = UiModel(
                roomName = showRoomRank,
                roomId = roomId,
                roomImage = roomImage,
                description = description,
                roomLevel = showRoomLevel,
                showRank = showRoomLeague,
                genre = showGenreName,
                followerCount = followerNum,
                snsList = showSnsList,
                isFollow = isFollow,
                reportButton = reportButton,
                muteBlockButton = muteBlockButton,
                isRoomImageSquare = isRoomImageSquare,
                medalList = medalList,
                ignoreHateMenu = ignoreHateMenu,
            )
    }

    /**
     * フォロー・フォロー解除処理
     */
    fun followToggle() = synchronized(this) {
        // Reads the follow flag from userProfile rather than uiModel; a null result from
        // toggleFollow leaves the profile, the UiModel and the log untouched.
        viewModelScope.launch(context = exceptionHandler) {
            val roomId = userProfile.room_profile.room_id
            val isFollowing = userProfile.room_profile.is_follow
            followUseCase.toggleFollow(roomId, isFollowing)?.let { param ->
                val follow = param == FollowRequestParam.Follow
                // Writing the result back makes the next toggle send the new state: after a Follow
                // result is_follow becomes true, so the next call asks to unfollow.
                userProfile.room_profile.is_follow = follow
                uiModel = uiModel.copy(isFollow = follow)
                // 行動ログ
                AppLogger.logFollow(
                    pageId = "in_the_room.user_profile_room_info",
                    roomId = userProfile.room_profile.room_id,
                    follow = follow,
                )
            }
        }
    }

    fun getJallaTecRoom(): JallaTecRoom {
        // Falls back to a default JallaTecRoom when the argument is absent.
        return savedStateHandle.get<JallaTecRoom>("arg_active_fan_room")
            ?: JallaTecRoom()
    }

    /**
     * コンテキストメニューを出さないかどうか
     */
    fun isIgnoreHateMenu(): Boolean {
        // Defaults to false when absent, so the menu shows unless the caller opts out or the room
        // is the user's own.
        return savedStateHandle.get<Boolean>("arg_ignore_hate_menu") ?: false
    }

    fun getRoomId(): Int {
        // Unlike the other getters this has no default: a missing argument throws, and any Number
        // is accepted and truncated to Int.
        return savedStateHandle.get<Number>("arg_room_id")!!.toInt()
    }

    /**
     * Reads the same argument as init, with the same false default.
     */
    fun isMuted(): Boolean {
        return savedStateHandle.get<Boolean>("arg_is_muted") ?: false
    }
}
