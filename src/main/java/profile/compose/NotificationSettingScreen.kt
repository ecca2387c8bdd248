/*
 * Renders the notification settings screen as two toggle rows under a back-button toolbar. Each
 * toggle flips its local switch state at once and reports a NotificationSettingChange to the
 * caller. An Error effect in settingUiState is shown as a message and then acknowledged through
 * onReceiveEffect. SettingItem lays out each row's title, description and switch with a
 * ConstraintLayout, using the three constraint classes.
 */
package profile.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import compose.components.BackButtonToolbar
import compose.components.screenContent
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.PushNotificationReceiveSetting
import jp.obtarel.showroom.data.toErrorMessage
import theme.AppTheme
import theme.SwitchOffThumbColor
import util.showMessage

@Composable
fun NotificationSettingScreen(
    uiState: PushNotificationReceiveSetting,
    settingUiState: NotificationSettingState,
    onSettingChange: (NotificationSettingChange) -> Unit,
    onBackClick: () -> Unit,
    onReceiveEffect: () -> Unit
) {
    val context = LocalContext.current
    // Seeded from uiState; a new uiState or an error effect resets these to the actual setting,
    // otherwise the switches keep what the user last toggled.
    val errorEffect = settingUiState.effect as? NotificationSettingState.Effect.Error
    var onLive by remember(uiState, errorEffect) { mutableStateOf(uiState.onLive) }
    var seltaNix by remember(uiState, errorEffect) { mutableStateOf(uiState.seltaNix) }

    // Keyed on the effect, so a message shows once per distinct effect value and not again on
    // later recompositions.
    LaunchedEffect(key1 = settingUiState.effect) {
        // Show the error, then report the effect as handled
        if (settingUiState.effect is NotificationSettingState.Effect.Error) {
            val error = settingUiState.effect as NotificationSettingState.Effect.Error
            showMessage(error.apiError.toErrorMessage(context))
            onReceiveEffect()
        }
    }

    Column(
        modifier = Modifier
            .background(AppTheme.colors.background.primary)
            .systemBarsPadding()
    ) {
        BackButtonToolbar(title = stringResource(R.string.L_NOTIFICATION_SETTING), onBackClick = onBackClick)
        Column(
            modifier = Modifier
                .screenContent()
                .verticalScroll(rememberScrollState())
        ) {
            // Toggling sets onLive first, so the switch moves before any result comes back. For
            // example, turning it on sets onLive to true and sends ON_ON_LIVE.
            SettingItem(stringResource(R.string.L_ROOM_NOTIFICATION_TITLE), stringResource(R.string.L_ROOM_NOTIFICATION_DESC), onLive) {
                onLive = it
                onSettingChange(if (it) NotificationSettingChange.ON_ON_LIVE else NotificationSettingChange.OFF_ON_LIVE)
            }
            // This row stores its state in seltaNix but reports ON_FAN_ROOM or OFF_FAN_ROOM.
            SettingItem(stringResource(R.string.L_SELTANIX_NOTIFICATION_TITLE), stringResource(R.string.L_SELTANIX_NOTIFICATION_DESC), seltaNix) {
                seltaNix = it
                onSettingChange(if (it) NotificationSettingChange.ON_FAN_ROOM else NotificationSettingChange.OFF_FAN_ROOM)
            }
        }
    }
}

@Composable
fun SettingItem(title: String, description: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // A tap anywhere on the row sends the inverted value through the same callback the
                // Switch uses. For example, checked false calls onCheckedChange(true).
                onCheckedChange(!checked)
            }
            .padding(start = 10.dp, top = 20.dp, end = 10.dp, bottom = 20.dp)
    ) {
        val (titleArea, descriptionArea, switchArea) = createRefs()
        // A packed chain keeps the title and description stacked together, with no gap between
        // them, and centres the pair vertically inside the padded row.
        createVerticalChain(titleArea, descriptionArea, chainStyle = ChainStyle.Packed)
        Text(
            text = title,
            modifier = Modifier.constrainAs(titleArea) {
                // Each constraint class is a (ConstrainScope) -> Unit, invoked with the
                // constrainAs receiver.
                TitleConstraints(descriptionArea).invoke(this)
            },
            style = AppTheme.typography.title
        )
        Text(
            text = description,
            modifier = Modifier.constrainAs(descriptionArea) {
                DescriptionConstraints(titleArea, switchArea).invoke(this)
            },
            style = AppTheme.typography.caption.copy(color = AppTheme.colors.subText)
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier.constrainAs(switchArea) {
                // The switch spans from the title's top to the description's bottom, which centres
                // it against the two lines of text.
                SwitchConstraints(titleArea, descriptionArea).invoke(this)
            },
            colors = SwitchDefaults.colors(
                checkedThumbColor = AppTheme.colors.accent.primary,
                uncheckedThumbColor = SwitchOffThumbColor
            )
        )
    }
}
