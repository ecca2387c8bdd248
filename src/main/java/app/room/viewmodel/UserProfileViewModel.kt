/*
 * Builds the display state for a user profile screen from navigation arguments held in
 * SavedStateHandle. The init block reads the profile and compares its user id with the logged-in
 * user. It then picks the report and mute/block button types and stores one UiModel in a Compose
 * MutableState. The UI reads that state through uiModel, and callers replace it through
 * setUiModel. The other arguments are read through getters on every access, not cached.
 */
package app.room.viewmodel

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.room.ui.MuteBlockButtonType
import app.room.ui.ReportButtonType
import app.util3.UserHelper
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import jp.obtarel.showroom.data.source.remote.net.value.IconUrlPair
import jp.obtarel.showroom.data.source.remote.net.value.MedalItem
import jp.obtarel.showroom.data.source.remote.net.value.UserProfile
import jp.obtarel.showroom.pref.LiveRoomPref

class UserProfileViewModel(
    private val savedStateHandle: SavedStateHandle,
    val userHelper: UserHelper,
    val liveRoomPref: LiveRoomPref,
) : ViewModel() {
    /**
     * The !! throws when "arg_user_profile" is absent, so this ViewModel cannot be constructed
     * without a profile argument.
     */
    val userProfile = savedStateHandle.get<UserProfile>("arg_user_profile")!!
    val uiState: MutableState<UiModel> = mutableStateOf(UiModel())

    init {
        // True only when the viewed profile belongs to the logged-in user; it feeds both
        // ignoreHateMenu and isOwnProfile below.
        val isOwnProfile = userProfile.userId == userHelper.getLoginUserIdAsInt()
        // The properties read here (ignoreHateMenu, roomId, isMuted, jallaTecRoom) are getters
        // over savedStateHandle, so they work even though they are declared below this block.
        val uiModel = UiModel(
            avatarImage = userProfile.avatar_url ?: "",
            nickname = userProfile.name ?: "",
            description = userProfile.description ?: "",
            snsList = userProfile.sns_list ?: emptyList(),
            hasRoomProfile = userProfile.hasRoomProfile(),
            ignoreHateMenu = isOwnProfile or ignoreHateMenu,
            reportButton = if (userProfile.hasReported) {
                ReportButtonType.Reported
            } else {
                ReportButtonType.Report
            },
            muteBlockButton = when {
                // Ownership of the room wins over mute status: an owner always gets Block or
                // Blocked, whatever isMuted says. Only non-owners get Muted or Mute. Reading
                // roomId here throws during init if "arg_room_id" is missing.
                userHelper.isRoomOwnerOf(roomId) -> {
                    if (userProfile.isBlockedPost) {
                        MuteBlockButtonType.Blocked
                    } else {
                        MuteBlockButtonType.Block
                    }
                }

                isMuted -> {
                    MuteBlockButtonType.Muted
                }

                else -> {
                    MuteBlockButtonType.Mute
                }
            },
            isOwnProfile = isOwnProfile,
            profileImage = userProfile.image ?: "",
            jallaTecLevelIconBaseUrl = jallaTecRoom.levelImageBaseUrl,
            jallaTecLevel = userProfile.active_fan_level,
            jallaTecLevelIconImageVersion = jallaTecRoom.imageVersion,
            isSmsAuthenticatedUser = userProfile.isSmsAuthenticated,
            classLevel = userProfile.classLevel,
            medalList = userProfile.medalList
                .orEmpty()
                .sortedWith(MedalComparator()),
            classLevelImageUrl = userProfile.classLevelImage?.imageUrl.orEmpty(),
            classLevelBackgroundStartColor = userProfile.classLevelImage?.backgroundStartColorCode.orEmpty(),
            classLevelBackgroundEndColor = userProfile.classLevelImage?.backgroundEndColorCode.orEmpty(),
        )
        // This first assignment replaces the default UiModel() that uiState was created with.
        setUiModel(uiModel)
    }

    /**
     * When the argument is missing, each read builds a fresh default JallaTecRoom.
     */
    val jallaTecRoom: JallaTecRoom
        get() = savedStateHandle["arg_active_fan_room"] ?: JallaTecRoom()

    val ignoreHateMenu: Boolean
        get() = savedStateHandle["arg_ignore_hate_menu"] ?: false

    /**
     * Throws when the key is absent, unlike the other getters, which fall back to defaults.
     */
    val roomId: Int
        get() = savedStateHandle.get<Int>("arg_room_id")!!

    val uiModel: UiModel
        get() = uiState.value

    val isMuted: Boolean
        get() = savedStateHandle["arg_is_muted"] ?: false

    /**
     * mutableStateOf uses structural equality by default, so assigning a UiModel equal to the
     * current one does not notify readers.
     */
    fun setUiModel(uiModel: UiModel) {
        uiState.value = uiModel
    }

    /**
     * Every field has an empty or zero default, so UiModel() is a valid blank state before init
     * fills it.
     */
    data class UiModel(
        val avatarImage: String = "",
        val nickname: String = "",
        val description: String = "",
        val snsList: List<IconUrlPair> = emptyList(),
        val hasRoomProfile: Boolean = false,
        val ignoreHateMenu: Boolean = false,
        val reportButton: ReportButtonType = ReportButtonType.Report,
        val muteBlockButton: MuteBlockButtonType = MuteBlockButtonType.Mute,
        val isOwnProfile: Boolean = false,
        val profileImage: String = "",
        val jallaTecLevelIconBaseUrl: String = "",
        val jallaTecLevel: Int = 0,
        val jallaTecLevelIconImageVersion: Int = 0,
        val isSmsAuthenticatedUser: Boolean = false,
        val classLevel: Int = 0,
        val medalList: List<MedalItem> = emptyList(),
        val classLevelImageUrl: String = "",
        val classLevelBackgroundStartColor: String = "",
        val classLevelBackgroundEndColor: String = "",
    ) {
        val hasMedals: Boolean
            get() = medalList.isNotEmpty()

        val hasSnsList: Boolean
            get() = snsList.isNotEmpty()

        /**
         * For example, ignoreHateMenu = false with isOwnProfile = true gives false. Models built
         * in init already OR isOwnProfile into ignoreHateMenu, so for them ignoreHateMenu alone
         * decides.
         */
        val isHateMenuVisible: Boolean
            get() = !(ignoreHateMenu or isOwnProfile)
    }

    /**
     * Orders medals by displayed in ascending order using compareValues. sortedWith is stable, so
     * medals with equal displayed values keep their original relative order.
     */
    private class MedalComparator : Comparator<MedalItem> {
        override fun compare(o1: MedalItem, o2: MedalItem): Int {
            return compareValues(o1.displayed, o2.displayed)
        }
    }

    companion object
}
