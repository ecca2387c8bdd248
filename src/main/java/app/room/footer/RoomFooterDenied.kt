/*
 * Draws a full-width dark footer bar with centered bold white text and a help icon button pinned
 * to its end edge. The isBeginner flag chooses which of two string resources the text shows. Only
 * the icon button passes taps on to the caller's onClick.
 */
package app.room.footer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R

@Composable
fun RoomFooterDenied(isBeginner: Boolean, onClick: () -> Unit) {
    // The box is a 54 dp strip. It sets no contentAlignment, so each child places itself with its
    // own align modifier.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .background(Color(0xFF2E2A3F))
            // Intercepts taps on the footer without acting on them
            .clickable { }
    ) {
        // A true isBeginner shows the beginner string, and false shows the discovery one. The 48
        // dp horizontal padding keeps wrapped text clear of the icon button at the end edge.
        Text(
            text = stringResource(id = if (isBeginner) R.string.L_NOT_BEGINNER_TARGET_FOOTER_TEXT else R.string.L_NOT_DISCOVERY_TARGET_FOOTER_TEXT),
            modifier = Modifier.align(Alignment.Center)
                .padding(horizontal = 48.dp),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            lineHeight = 20.sp,
            textAlign = TextAlign.Center
        )
        // This is the only element that invokes onClick. The icon has a null content description,
        // so the button has no spoken label.
        IconButton(onClick = onClick, modifier = Modifier.align(Alignment.CenterEnd)) {
            Icon(
                painter = painterResource(id = R.drawable.ic_help),
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = Color.White
            )
        }
    }
}
