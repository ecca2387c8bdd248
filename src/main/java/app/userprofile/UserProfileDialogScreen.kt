/*
 * Shows a user profile as a popup dialog that fills the available width and is handed onClose.
 * Inside it, a column stacks an avatar section above an info section. Both sections read the same
 * UiModel, and each click callback is passed unchanged to the info section, which decides when
 * each one fires.
 */
package app.userprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.room.viewmodel.UserProfileViewModel
import app.theme.SRTheme
import compose.components.showPopupLayout

/**
 * Keeps no state of its own: every action goes back to the caller through the lambdas, and
 * onLinkClick and onSnsClick receive a String chosen by the info section.
 */
@Composable
fun UserProfileDialogScreen(
        uiModel: UserProfileViewModel.UiModel,
        onClose: () -> Unit,
        onRoomProfileClick: () -> Unit,
        onChangeAvatarClick: () -> Unit,
        onMuteClick: () -> Unit,
        onMutedClick: () -> Unit,
        onBlockClick: () -> Unit,
        onBlockedClick: () -> Unit,
        onReportClick: () -> Unit,
        onReportedClick: () -> Unit,
        onLinkClick: (String) -> Unit,
        onMedalListClick: () -> Unit,
        onSnsClick: (String) -> Unit) {
    showPopupLayout(
            modifier = Modifier.fillMaxWidth(),
            onClose = onClose
    ) {
        // dialog size
        val minWidth = 320.dp
        // Together these keep the dialog between 320 and 360 dp wide and between 280 and 300 dp
        // tall, however much the content asks for.
        val minHeight = 280.dp
        val maxWidth = 360.dp
        val maxHeight = 300.dp

        Column(
                modifier = Modifier
                        .sizeIn(
                                minWidth = minWidth,
                                minHeight = minHeight,
                                maxWidth = maxWidth,
                                maxHeight = maxHeight,
                        )
                        .background(SRTheme.colors.background.dialog),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weights 1f and 2f split the column's height one to two, so at a 300 dp height the
            // avatar side gets 100 dp and the info side 200 dp.
            UserProfileAvatarSide(
                    modifier = Modifier.weight(1f),
                    uiModel = uiModel
            )
            // The section colour is applied to the info side only, so the dialog colour stays
            // visible behind the avatar side.
            UserProfileInfoSide(
                    modifier = Modifier
                            .weight(2f)
                            .background(SRTheme.colors.background.section),
                    uiModel = uiModel,
                    onRoomProfileClick = onRoomProfileClick,
                    onChangeAvatarClick = onChangeAvatarClick,
                    onMuteClick = onMuteClick,
                    onMutedClick = onMutedClick,
                    onBlockClick = onBlockClick,
                    onBlockedClick = onBlockedClick,
                    onReportClick = onReportClick,
                    onReportedClick = onReportedClick,
                    onLinkClick = onLinkClick,
                    onMedalListClick = onMedalListClick,
                    onSnsClick = onSnsClick
            )
        }
    }
}
