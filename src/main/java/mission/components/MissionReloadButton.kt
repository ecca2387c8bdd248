/*
 * Renders a small square reload button that swaps its icon for a progress spinner while loading.
 * The isLoading flag drives both what is drawn and whether taps are accepted. As a result, onClick
 * cannot fire again until the caller sets isLoading back to false.
 */
package mission.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

@Composable
fun MissionReloadButton(onClick: () -> Unit, isLoading: Boolean, modifier: Modifier = Modifier) {
    // Clip comes before clickable so the press ripple stays inside the 6 dp rounded corners. The
    // caller's modifier is chained last, after the fixed 30 dp size and the click handling.
    Box(
        modifier = Modifier
            .background(SRTheme.colors.gray.primary, RoundedCornerShape(6.dp))
            .clip(RoundedCornerShape(6.dp))
            .size(30.dp)
            .clickable(
                enabled = !isLoading,
                role = Role.Button,
                onClick = { onClick() },
            )
            .then(modifier),
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            // The spinner is 20 dp, the same size as the icon, so the content keeps its footprint
            // when loading toggles.
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = SRTheme.colors.base.white,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_reload),
                contentDescription = stringResource(R.string.L_REFRESH),
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.tint(SRTheme.colors.base.white),
            )
        }
    }
}
