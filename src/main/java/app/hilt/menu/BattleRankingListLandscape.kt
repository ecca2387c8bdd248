/*
 * Draws the battle ranking panel for landscape rooms. It wraps the shared ranking content in a
 * padded, rounded, translucent surface and passes state and callbacks straight through.
 */
package app.hilt.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import app.battle.SellaTiaUserRankingUiState
import jp.obtarel.showroom.R
import theme.AppTheme
import sellatia.SellaTiaBattleRankingContent

/**
 * Stateless: uiState is drawn as given, and tab selections and user taps go to the caller
 * unchanged. The panel is inset 14dp from the start and 56dp from the top, takes its bottom margin
 * from a landscape footer dimension resource, and has no end inset.
 */
@Composable
fun BattleRankingListLandscape(
    uiState: SellaTiaUserRankingUiState,
    onSelectTab: (Int, Int) -> Unit,
    onClick: (specialUser: Int) -> Unit
) {
    // Clipping comes before the background so the 90% opaque fill follows the 16dp rounded
    // corners. Its labels are drawn unhighlighted on that fill.
    SellaTiaBattleRankingContent(
        modifier = Modifier
            .padding(
                start = 14.dp,
                top = 56.dp,
                end = 0.dp,
                bottom = dimensionResource(id = R.dimen.room_footer_margin_land)
            )
            .fillMaxWidth()
            .clip(
                RoundedCornerShape(16.dp)
            )
            .background(
                color = AppTheme.colors.surface.primary
                    .copy(alpha = 0.9f)
            ),
        uiState = uiState,
        onSelectTab = onSelectTab,
        onClick = onClick,
        highlighted = false,
    )
}
