package profile.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import compose.components.PrimaryButton
import jp.obtarel.showroom.R

/**
 * The room profile card of the room menu: the top of the profile, then a button to the full
 * profile. Its medals open the room's medal list (the room menu's room listener); follow and
 * SeltaNix are reached from the full profile, so the card shows no follow button.
 */
@Composable
fun RoomProfileInMenu(
    roomInfo: RoomProfileUiModel,
    onSeeMoreClick: () -> Unit,
    onJallaTecClick: () -> Unit,
    onMedalListClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        RoomProfileTopSection(
            uiModel = roomInfo,
            // The room's name links nowhere on the room's own screen.
            onRoomClick = {},
            onFollowClick = null,
            onSeltaNixClick = {},
            onJallaTecClick = onJallaTecClick,
            onMedalListClick = onMedalListClick,
        )
        PrimaryButton(
            onClick = onSeeMoreClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            text = stringResource(R.string.L_DETAILS),
        )
    }
}
