/*
 * Shows a full-screen live tag picker over a modal bottom sheet that holds the tag input screen.
 * The screen reads its state from the view model's uiState and shows it through
 * LiveTagSelectContentDirect, whose callbacks either call back into the view model or open and
 * hide the sheet. One-shot effects in that state become a toast or a setup-complete callback, and
 * clearError is then called. The sheet's current value sets the status and navigation bar icon
 * colors. Back presses and the close button go through one close routine that calls onClose and
 * then reloadTags.
 */
package livetag.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.launch
import livetag.compose.LiveTagSelectUiState.LiveTagSelectEffect
import livetag.compose.input.LiveTagInputScreen
import theme.AppTheme
import theme.LoadingIndicatorColor
import compose.components.RoundedCornerButton
import compose.components.LocalWindow
import util.ToastUtils
import broadcasting.livetag.viewmodel.LiveTagSelectViewModel

@Composable
fun LiveTagSelectScreenWithViewModel(
    viewModel: LiveTagSelectViewModel = viewModel(),
    onOpenUrl: (String) -> Unit,
    onClose: () -> Unit,
    onSetupComplete: () -> Unit,
) {
    // The whole tree below reads this one state object, so every screen change comes from the view
    // model updating uiState.
    val state = viewModel.uiState
    // With skipHalfExpanded the sheet moves only between Hidden and Expanded, which are the two
    // values the bar-color effect handles.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true,
    )
    // The sheet's show and hide calls suspend, so every sheet change from a click or back press is
    // launched in this scope.
    val scope = rememberCoroutineScope()

    // onClose runs before reloadTags, so the caller hears about the close first and the view model
    // then reloads its tags.
    fun close() {
        onClose()
        viewModel.reloadTags()
    }

    // Back closes the input sheet first, otherwise the whole screen
    BackHandler {
        // If the sheet is open, back only hides it and the screen stays.
        if (sheetState.isVisible) {
            scope.launch { sheetState.hide() }
        } else {
            close()
        }
    }

    // Read during composition because the effect block below is not composable and cannot read
    // LocalContext.
    val context = LocalContext.current

    // Handle effects
    LaunchedEffect(state.effect) {
        // The block reruns each time state.effect changes, and any other effect value does
        // nothing.
        when (val effect = state.effect) {
            is LiveTagSelectEffect.Error -> {
                // The API error becomes a localized message through the context before it is
                // shown.
                ToastUtils.show(effect.apiError.toErrorMessage(context))
                viewModel.clearError()
            }

            is LiveTagSelectEffect.Dismiss -> {
                // The caller learns that setup is done, and clearError is then called, the same as
                // after an error.
                onSetupComplete()
                viewModel.clearError()
            }

            else -> Unit
        }
    }

    // The controller is bound to the window from LocalWindow, so the flags below act on that
    // window's bars.
    val systemUiController = rememberSystemUiController(LocalWindow.current)

    // Handle system bar icon colors
    LaunchedEffect(sheetState.currentValue) {
        // Hidden turns dark icons off over the gradient, Expanded turns them on over the sheet
        // background, and any other value leaves the flags as they are.
        when (sheetState.currentValue) {
            ModalBottomSheetValue.Hidden -> {
                systemUiController.statusBarDarkContentEnabled = false
                systemUiController.navigationBarDarkContentEnabled = false
            }
            ModalBottomSheetValue.Expanded -> {
                systemUiController.statusBarDarkContentEnabled = true
                systemUiController.navigationBarDarkContentEnabled = true
            }
            else -> Unit
        }
    }

    // The input screen is enabled only while the sheet is visible, and its close button hides the
    // sheet.
    ModalBottomSheetLayout(
        sheetContent = {
            LiveTagInputScreen(
                enabled = sheetState.isVisible,
                onCloseClick = { scope.launch { sheetState.hide() } },
            )
        },
        modifier = Modifier.fillMaxSize(),
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp),
        sheetElevation = 0.dp,
        sheetBackgroundColor = AppTheme.colors.sheetBackground,
    ) {
        // Tag picks, removals and setup go to the view model, while the input button only shows
        // the sheet.
        LiveTagSelectContentDirect(
            state = state,
            onClose = ::close,
            onInputClick = { scope.launch { sheetState.show() } },
            onRemoveTag = { tag -> viewModel.removeTag(tag) },
            onOpenUrl = onOpenUrl,
            onSelectTag = { tag -> viewModel.selectTag(tag) },
            onSetupClick = viewModel::updateLiveTags,
        )
    }
}

/**
 * Lays out a scrolling column of tag sections that takes all spare height, with the setup button
 * fixed below it outside the scroll.
 */
@Composable
private fun LiveTagSelectContentDirect(
    state: LiveTagSelectUiState,
    scrollState: ScrollState = rememberScrollState(),
    onClose: () -> Unit,
    onInputClick: () -> Unit,
    onRemoveTag: (SelectedLiveTagItem) -> Unit,
    onOpenUrl: (String) -> Unit,
    onSelectTag: (SelectableLiveTagItem) -> Unit,
    onSetupClick: () -> Unit,
) {
    // The bar paddings are applied after the background, so the gradient fills the space behind
    // the system bars while the content stays clear of them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.linearGradient(
                    0.0f to Color(0xFA12C2E9),
                    0.5f to Color(0xFAC471ED),
                    1.0f to Color(0xFAF64F59),
                )
            )
            .statusBarsPadding()
            .navigationBarsPadding(),
    ) {
        // weight(1f) gives this column the height left after the bottom button and spacers, so it
        // scrolls rather than pushing the button off screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
        ) {
            CloseButton(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(end = 6.dp),
                onClick = onClose
            )
            Text(
                text = stringResource(state.message.resId),
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 28.dp),
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title,
            )
            Spacer(Modifier.height(58.dp))
            // Disabled once the view model reports that the selectable limit is reached.
            LiveTagInputButton(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp)
                    .fillMaxWidth(),
                onClick = onInputClick,
                enabled = !state.isSelectableLimitReached()
            )
            Spacer(Modifier.height(58.dp))
            // The section and its spacer are dropped when nothing is selected, so an empty list
            // leaves no gap.
            if (state.selectedLiveTags.isNotEmpty()) {
                SelectedLiveTagSection(
                    modifier = Modifier
                        .padding(start = 18.dp, end = 10.dp)
                        .fillMaxWidth(),
                    uiState = state,
                    onRemoveClick = onRemoveTag,
                )
                Spacer(Modifier.height(28.dp))
            }
            // Hidden while loading or when there are no recommendations, and it animates in once
            // loading ends with items.
            AnimatedVisibility(visible = !state.isLoading && state.recommendLiveTags.isNotEmpty()) {
                RecommendLiveTagSection(
                    modifier = Modifier
                        .padding(start = 18.dp, end = 10.dp)
                        .fillMaxWidth(),
                    uiState = state,
                    onItemClick = onSelectTag,
                    onTipsClick = onOpenUrl,
                )
            }
            Spacer(Modifier.height(28.dp))
            // Checks getVisibleLastLiveTags, not the raw list, so the section is hidden when that
            // filtered result is empty.
            AnimatedVisibility(visible = !state.isLoading && state.getVisibleLastLiveTags().isNotEmpty()) {
                LastLiveTagSection(
                    modifier = Modifier.padding(start = 18.dp, end = 10.dp),
                    uiState = state,
                    onItemClick = onSelectTag,
                )
            }
            // The spinner only appears while loading, under the sections that loading hides.
            if (state.isLoading) {
                Spacer(Modifier.height(32.dp))
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = LoadingIndicatorColor,
                )
            }
            Spacer(Modifier.height(10.dp))
        }
        Spacer(Modifier.height(20.dp))
        // The button is outside the scrolling column, so it stays in view, and
        // isSetupButtonDisabled decides whether it can be tapped.
        RoundedCornerButton(
            onClick = { onSetupClick() },
            modifier = Modifier
                .defaultMinSize(minHeight = 48.dp)
                .padding(start = 18.dp, end = 18.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.L_SETUP_LIVE_TAG),
            enabled = !state.isSetupButtonDisabled(),
            cornerRadius = 6.dp,
        )
        Spacer(Modifier.height(12.dp))
    }
}

/**
 * The clickable comes first in the chain, so the 6dp padding and the caller's modifier all lie
 * inside the touch area, and the unbounded ripple can draw past the box bounds.
 */
@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                role = Role.Button,
                onClick = onClick
            )
            .padding(6.dp)
            .then(modifier),
    ) {
        // The content description gives screen readers the close label, and together with
        // Role.Button it describes the control.
        Image(
            painter = painterResource(R.drawable.ic_close_white),
            contentDescription = stringResource(R.string.L_CLOSE),
            modifier = Modifier.padding(2.dp),
            alignment = Alignment.Center,
        )
    }
}
