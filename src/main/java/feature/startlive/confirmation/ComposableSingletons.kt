/*
 * Holds composable lambdas as properties of a singleton object, so each lambda is created once and
 * the same instance is reused. Two of them take a RowScope receiver and show bold label text from
 * string resources in the theme's primary accent color. One renders StartLiveConfirmationContent
 * with a fixed Loaded state. The last shows a progress indicator centered in a square box.
 */
package feature.startlive.confirmation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import jp.obtarel.showroom.R
import app.theme.SRTheme
import broadcast.menu.AgeLimit
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle
import jp.obtarel.showroom.data.source.remote.net.value.OrganizerBroadcastStyleRestriction
import jp.obtarel.showroom.data.source.remote.net.value.RoomRegulation
import startlive.LiveType

object ComposableSingletons {
    /**
     * The RowScope receiver means this can only be invoked where a RowScope is available. The
     * style copies the theme's label typography and overrides only color and weight.
     */
    val changeStyleButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_CHANGE_STYLE),
            style = SRTheme.typography.label.copy(
                color = SRTheme.colors.accent.primary,
                fontWeight = FontWeight.Bold,
            ),
        )
    }

    // Screen shown with a fixed loaded state and no-op callbacks
    val styleSelectorLambda: @Composable () -> Unit = {
        StartLiveConfirmationContent(
            ConfirmationState.Loaded(
                liveType = LiveType.NORMAL,
                isApiAgeLimitSkipped = false,
                userAge = AgeLimit.UNDER_18,
                roomRegulation = RoomRegulation.RESTRICTED,
                hasBroadcastStyle = 0,
                defaultBroadcastStyle = BroadcastStyle.CLASSIC,
                organizerBroadcastStyleRestriction = OrganizerBroadcastStyleRestriction.NONE,
                changedBroadcastStyle = null,
                isLiveStartForCollaboration = false,
            ),
            {},
            {},
            {},
            {},
            {},
        )
    }

    /**
     * This repeats the styling of changeStyleButtonLambda rather than sharing it, so a styling
     * change made to one does not carry over to the other.
     */
    val regulationButtonLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.L_LIVE_START_CONFIRMATION_CHANGE_REGULATION),
            style = SRTheme.typography.label.copy(
                color = SRTheme.colors.accent.primary,
                fontWeight = FontWeight.Bold,
            ),
        )
    }

    /**
     * Padding comes before fillMaxWidth, so the width that gets filled is what remains after 18dp
     * on each side, and aspectRatio(1.0f) then makes the height equal to that width. With 360dp
     * available, the box is 324dp square, with 28dp of padding above and below it.
     */
    val footerLambda: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .padding(horizontal = 18.dp, vertical = 28.dp)
                .fillMaxWidth()
                .aspectRatio(1.0f),
            contentAlignment = Alignment.Center,
        ) {
            // No size is given, so the indicator keeps its default size and is centered by the
            // Box's contentAlignment.
            CircularProgressIndicator()
        }
    }
}
