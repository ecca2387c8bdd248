/*
 * Builds the body of the battle rest suppression popup: a centered title, a message, an
 * illustration and a full-width close button, stacked from the top. The only behavior it exposes
 * is onClose, which the button calls; showing and dismissing the modal stay with the caller. The
 * illustration's size follows the current screen orientation, and the column scrolls vertically
 * when its content is taller than the space it gets.
 */
package app.battle.invite

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun BattleRestModalScreen(
    onClose: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first, so its size limits set the scroll viewport. Padding comes
    // after verticalScroll, so it lies inside the scrolled content and moves with it instead of
    // staying fixed at the edges.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            stringResource(R.string.L_BATTLE_REST_SUPPRESSION_POPUP_TITLE),
            color = SRTheme.colors.text.primary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(16.dp))
        Text(
            stringResource(R.string.L_BATTLE_REST_SUPPRESSION_POPUP_MESSAGE),
            color = SRTheme.colors.text.primary,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(Modifier.height(20.dp))
        // Reading LocalConfiguration makes a rotation recompose this screen with the new size.
        // Landscape gives 80.dp; portrait and any other orientation value give 157.dp.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.img_battle_rest),
            modifier = Modifier.size(if (isLandscape) 80.dp else 157.dp),
            contentDescription = null
        )
        Spacer(Modifier.height(16.dp))
        // fillMaxWidth spans the column's width minus the 16.dp of horizontal padding on each
        // side. The 40.dp corner radius rounds the ends of the button.
        Button(
            modifier = Modifier
                .fillMaxWidth(),
            onClick = {
                onClose()
            },
            shape = RoundedCornerShape(40.dp),
            colors = ButtonDefaults.buttonColors(containerColor = SRTheme.colors.button.primary),
            content = {
                Text(
                    text = "Close",
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        )
    }
}
