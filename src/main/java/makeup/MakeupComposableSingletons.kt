/*
 * Holds reusable composable lambdas for the makeup screens: a white back-arrow icon, a white reset
 * label and a preview that renders MakeupListScreen with a successful beauty list from
 * createBeautyList and an empty XmagicBeautyProperty as the last selection. Because they are vals
 * on an object, each lambda is created once and the same instance is handed to every caller.
 */
package makeup

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.beauty.effects.BeautyListState
import app.beauty.effects.EffectUiState
import app.effects.createBeautyList
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyProperty
import app.theme.SRTheme

object MakeupComposableSingletons {
    /**
     * Decorative 24dp icon, tinted white whatever colours the drawable has; the null content
     * description keeps it out of accessibility announcements.
     */
    val navigationBackIcon: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.icon_navigation_back),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(Color.White)
        )
    }

    /**
     * The RowScope receiver lets this be passed directly to slots whose content lambda runs inside
     * a Row, such as button content.
     */
    val resetButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.L_RESET),
            style = SRTheme.typography.label.copy(color = Color.White),
        )
    }

    // Preview content: every callback is a no-op
    val beautyPanelPreview: @Composable () -> Unit = {
        val state = EffectUiState(
            lastBeautyPropertySelected = XmagicBeautyProperty(),
        )
        val beautyState = BeautyListState.Success(
            beautyList = createBeautyList()
        )
        MakeupListScreen(
            uiState = state,
            uiStateMakeUp = beautyState,
            onListDragStart = {},
            onListDragEnd = {},
            onClickElement = { _ -> },
            onSliderFinish = { _, _ -> },
            onSliderProgress = { _, _ -> },
            onBackPressed = {},
            isDotVisible = { false },
        )
    }
}
