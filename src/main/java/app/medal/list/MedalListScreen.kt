/*
 * Builds the medal list page: a back-button toolbar, then content chosen by the current
 * MedalState. The Empty state shows a centered progress spinner. The Loading state shows
 * ErrorContent, whose button calls onTryAgain. The Success state shows a lazily built list of
 * MedalListItem cards. The caller supplies the back and retry callbacks and may pass its own
 * scroll state to control or keep the list position.
 */
package app.medal.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import app.theme.getColor35
import compose.components.BackButtonToolbar
import compose.components.RoundedCornerButton
import feature.medal.MedalState
import jp.obtarel.showroom.R
import androidx.compose.foundation.layout.systemBarsPadding

/**
 * listState defaults to a state remembered in this composition, so the scroll position survives
 * recomposition but is lost once the screen leaves composition, unless the caller hoists it.
 */
@Composable
fun MedalListScreen(
    uiState: MedalState,
    listState: LazyListState = rememberLazyListState(),
    onBackClick: () -> Unit,
    onTryAgain: () -> Unit
) {
    // Because the background comes before systemBarsPadding, the page color is painted behind the
    // system bars while the toolbar and content are inset from them.
    Column(
        modifier = Modifier
            .background(SRTheme.colors.page.background)
            .fillMaxSize()
            .systemBarsPadding()
    ) {
        BackButtonToolbar(
            title = stringResource(id = R.string.L_MEDAL),
            onBackClick = onBackClick
        )
        // Each branch sits below the toolbar in the same Column. The Box and ErrorContent both use
        // fillMaxSize to take the remaining height, so their content centers in the space under
        // the toolbar.
        when (uiState) {
            is MedalState.Empty -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        color = getColor35(),
                        strokeWidth = 4.dp
                    )
                }
            }

            is MedalState.Loading -> {
                ErrorContent(onTryAgain)
            }

            is MedalState.Success -> {
                LazyColumn(
                    state = listState,
                    contentPadding = PaddingValues(10.dp)
                ) {
                    // Keying items by medalId lets LazyColumn keep each item's state and scroll
                    // anchoring when the list changes. medalId values must be unique within
                    // medalList, because duplicate keys make LazyColumn throw.
                    items(
                        uiState.medalList,
                        key = { medal ->
                            medal.medalId
                        }
                    ) { item ->
                        MedalListItem(item)
                    }
                }
            }
        }
    }
}

/**
 * Shows a centered bold message, a 10dp gap, and a button whose click is passed straight to
 * onTryAgain. It holds no state of its own, so retrying depends entirely on the caller updating
 * the state.
 */
@Composable
fun ErrorContent(onTryAgain: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = stringResource(R.string.L_TRY_AGAIN_DESCRIPTION),
            style = SRTheme.typography.body.copy(
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        )
        Spacer(modifier = Modifier.height(10.dp))
        RoundedCornerButton(
            text = stringResource(R.string.L_TRY_AGAIN),
            onClick = onTryAgain
        )
    }
}
