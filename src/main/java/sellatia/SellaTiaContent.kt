package sellatia

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.viewModel
import app.battle.SellaTiaUserRankingUiState
import app.room.viewmodel.UserPopupViewModel
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView

/**
 * The VS tab's page, as tall as the menu page that holds it: the tab's badge count when there is one,
 * then both sides' user rankings. A side picked in the tab row goes to the battle; a tapped user
 * opens that user's popup.
 */
@Composable
internal fun sellaTiaContent(
    density: Density,
    fragment: SellaTiaFragment,
    badgeCount: Int,
    wrapView: ComposeWrapView,
    state: SellaTiaUserRankingUiState,
) {
    val vsViewModel: VsViewModel = viewModel(viewModelStoreOwner = fragment)
    val popupViewModel: UserPopupViewModel = viewModel(viewModelStoreOwner = fragment.requireActivity())
    Column(modifier = Modifier.height(with(density) { wrapView.viewHeight.toDp() })) {
        if (badgeCount > 0) {
            Text(text = badgeCount.toString(), modifier = Modifier.fillMaxWidth(), color = Color.White, textAlign = TextAlign.End)
        }
        SellaTiaBattleRankingContent(
            modifier = Modifier,
            uiState = state,
            onSelectTab = vsViewModel::selectTab,
            onClick = { userId -> popupViewModel.loadUserPopup(userId, state.roomId, false) },
        )
    }
}
