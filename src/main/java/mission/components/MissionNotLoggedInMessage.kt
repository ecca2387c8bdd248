/*
 * Shows a full-screen prompt with a centered message and an outlined button whose click calls
 * onLoginClick directly. The column is top-aligned and centered horizontally. Its bottom padding
 * grows with a footer-height dimension so the content clears the footer area.
 */
package mission.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import jp.obtarel.showroom.R

@Composable
fun MissionNotLoggedInMessage(
    onLoginClick: () -> Unit
) {
    val footerHeight = dimensionResource(R.dimen.room_footer_height)
    // The padding is the footer height plus 40dp, so a 56dp footer would give 96dp of bottom
    // padding.
    val bottomPadding = footerHeight + 40.dp
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.component.mission.base.background)
            .padding(bottom = bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This is a fixed 54dp gap between the top of the screen and the message.
        Spacer(Modifier.height(54.dp))

        Text(
            text = stringResource(id = R.string.L_MISSION_NOT_LOGGED_IN),
            color = AppTheme.colors.text.primary,
            fontWeight = FontWeight.Bold,
            style = AppTheme.typography.body,
            textAlign = TextAlign.Center
        )

        Spacer(Modifier.height(40.dp))

        // The button's inner content is taken from
        // MissionNotLoggedInMessageSingletons.signUpLoginButtonContent rather than an inline
        // lambda. Its shape, border, background and padding come from the mission theme colors and
        // fixed dp values.
        OutlinedButton(
            onClick = onLoginClick,
            shape = RoundedCornerShape(6.dp),
            border = BorderStroke(1.dp, AppTheme.colors.component.mission.button.border),
            colors = ButtonDefaults.outlinedButtonColors(
                backgroundColor = AppTheme.colors.component.mission.button.background
            ),
            contentPadding = PaddingValues(horizontal = 26.dp, vertical = 16.dp),
            content = MissionNotLoggedInMessageSingletons.signUpLoginButtonContent
        )
    }
}
