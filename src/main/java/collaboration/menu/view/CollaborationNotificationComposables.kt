/*
 * Holds fixed composable lambdas. Two call contentWithDefaults with identical arguments except the
 * notification label switch, which is off in one and on in the other. The other two are RowScope
 * contents that draw bold, button-styled text from string resources: the approve label in white
 * and the hold label in Palette.color35.
 */
package collaboration.menu.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.BroadcastLabelType
import app.theme.Palette
import app.theme.SRTheme

/* All composable lambda definitions */
internal val NotificationLabelDisabled: @Composable () -> Unit = @Composable {
    // Every callback here is an empty lambda, so nothing in this lambda reacts to switch, confirm
    // or cancel events. Only topRightMenuName is non-empty, and menuList holds three empty
    // entries.
    contentWithDefaults(
        isNotificationLabelEnabled = false,
        onSwitchChanged = {},
        onConfirm = {},
        onCancel = {},
        topLeftMenuName = "",
        topRightMenuName = "ALice in DEMO",
        roomId = "",
        menuList = listOf("", "", ""),
        labelType = BroadcastLabelType.BATTLE_OK
    )
}

internal val NotificationLabelEnabled: @Composable () -> Unit = @Composable {
    contentWithDefaults(
        isNotificationLabelEnabled = true,
        onSwitchChanged = {},
        onConfirm = {},
        onCancel = {},
        topLeftMenuName = "",
        topRightMenuName = "ALice in DEMO",
        roomId = "",
        menuList = listOf("", "", ""),
        labelType = BroadcastLabelType.BATTLE_OK
    )
}

/**
 * The RowScope receiver lets this lambda fill a Row-scoped content slot, such as a Material
 * button's content.
 */
internal val TextButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.L_APPROVE),
        color = Color.White,
        fontWeight = FontWeight.Bold,
        style = SRTheme.typography.button
    )
}

internal val OutlinedButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.L_HOLD),
        color = Palette.color35,
        fontWeight = FontWeight.Bold,
        style = SRTheme.typography.button
    )
}
