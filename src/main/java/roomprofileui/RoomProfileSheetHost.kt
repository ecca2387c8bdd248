/*
 * Lays out the room profile inside a full-height bottom sheet, with a toolbar always on top and
 * then a spinner, nothing, or the profile sections, depending on the state's type. Which sections
 * appear is decided by flags on the state's metrics. Each tap goes straight out through the
 * matching callback, so the composable keeps no state of its own. One scroll state from the sheet
 * drives both the toolbar and the section column.
 */
package roomprofileui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShowGrade
import profile.RoomProfileEventAwardSection
import profile.compose.Empty
import profile.compose.FullHeightBottomSheet
import profile.compose.Loading
import profile.compose.RoomProfileAvatarSection
import profile.compose.RoomProfileBannerSection
import profile.compose.RoomProfileEventSection
import profile.compose.RoomProfileInfoSection
import profile.compose.RoomProfileMediaSection
import profile.compose.RoomProfileStellaSection
import profile.compose.RoomProfileToolbar
import profile.compose.RoomProfileTopSection
import profile.compose.SizeProvider

/**
 * The room profile sheet that RoomProfileFragment shows: the toolbar over the profile's sections,
 * each section's taps handed to the fragment. Dragging the sheet down closes the whole dialog.
 */
@Composable
fun RoomProfileSheetHost(
    state: SizeProvider,
    showGrade: ShowGrade,
    displayedOnRoom: Boolean,
    dismissRootDialog: () -> Unit,
    onShareClick: () -> Unit,
    onLiveDialogRequest: (Boolean) -> Unit,
    onBlockClick: () -> Unit,
    onCloseClick: () -> Unit,
    onReportClick: () -> Unit,
    onRoomInfoClick: () -> Unit,
    onEventClick: () -> Unit,
    onProfileInfoClick: () -> Unit,
    onJoinRoomClick: () -> Unit,
    onMuteClick: () -> Unit,
    onLiveClick: () -> Unit,
    onHideClick: () -> Unit,
    onUrlClick: (String) -> Unit,
    onLinkClick: (String) -> Unit,
    onEditClick: () -> Unit,
    onPinClick: () -> Unit,
    onUnpinClick: () -> Unit,
    onFollowClick: () -> Unit,
) {
    // metrics is read before the state's type is checked, because the toolbar uses it in every
    // state, Loading and Empty included.
    val model = state.metrics
    FullHeightBottomSheet(onCloseClick = dismissRootDialog) { scrollState ->
        Column(modifier = Modifier.fillMaxSize().background(SRThemeOld.colors.background)) {
            // The toolbar's close button calls onCloseClick, while closing the sheet itself calls
            // dismissRootDialog.
            RoomProfileToolbar(model, scrollState, onCloseClick, onShareClick, onBlockClick, onLiveDialogRequest)
            when (state) {
                is Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                is Empty -> Unit
                else -> Column(modifier = Modifier.fillMaxWidth().verticalScroll(scrollState)) {
                    // Taps are wired to the fragment callbacks as given here: the follow tap to
                    // onFollowClick, the SeltaNix tap to onRoomInfoClick, the JallaTec tap to
                    // onReportClick and the medal list tap to onPinClick.
                    RoomProfileTopSection(
                        uiModel = model,
                        // The room link is hidden on the room's own screen.
                        onRoomClick = { if (!displayedOnRoom) onEditClick() },
                        onFollowClick = onFollowClick,
                        onSeltaNixClick = onRoomInfoClick,
                        onJallaTecClick = onReportClick,
                        onMedalListClick = onPinClick,
                    )
                    // The notification setting button appears only for a followed room.
                    if (model.isFollowed) TextButton(onClick = onLiveClick) { Text(stringResource(R.string.L_NOTIFICATION_SETTING)) }
                    // The info section is always shown; each section after it appears only when
                    // its flag on the model is set, and they keep this fixed order.
                    RoomProfileInfoSection(model, showGrade, onUrlClick)
                    if (model.hasEventName) RoomProfileEventSection(model, onEventClick)
                    if (model.hasEventAwards) RoomProfileEventAwardSection(model, onUnpinClick)
                    if (model.hasAvatarImageList) RoomProfileAvatarSection(uiModel = model, onToListClick = onProfileInfoClick)
                    if (model.hasImagesOrVoices) RoomProfileMediaSection(uiModel = model, onToListClick = onHideClick)
                    if (model.hasStellas) RoomProfileStellaSection(stellas = model.stellaList)
                    // With the recommend flag set, both comment buttons appear even when there is
                    // no recent comment; only the comment text is skipped when
                    // recentRecommendComment is null.
                    if (model.isShowRecommendComment) {
                        model.recentRecommendComment?.let { Text(it.comment, Modifier.padding(horizontal = 15.dp)) }
                        TextButton(onClick = onJoinRoomClick) { Text(stringResource(R.string.L_RECOMMEND_COMMENT)) }
                        TextButton(onClick = onMuteClick) { Text(stringResource(R.string.L_POST_COMMENT)) }
                    }
                    // One section covers both banners and SNS links, so it is shown when either
                    // list is present and it receives both lists.
                    if (model.hasBanners || model.hasSns) RoomProfileBannerSection(bannerList = model.bannerList, snsList = model.snsList, onLinkClick = onLinkClick)
                }
            }
        }
    }
}
