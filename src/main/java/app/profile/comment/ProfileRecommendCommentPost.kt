/*
 * Shows a comment-posting panel that slides up from the bottom and handles its own enter and exit,
 * focus, keyboard and result toasts. The public composable owns a transition state that starts
 * hidden and targets visible, so the panel animates in on first composition. The close button or
 * back press sets the target to hidden. That change drives an effect that clears focus, hides the
 * keyboard and calls onDisappearing, then calls onCloseClick once the exit finishes. The private
 * composable only lays out the status, any posted comment, the input and a loading overlay.
 */
package app.profile.comment

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRThemeOld
import app.theme.getColor35
import app.ui.ext.VisibilityState
import app.ui.ext.visibilityState
import app.util3.ToastUtils
import compose.components.CloseCircleTopAppBarButton
import compose.components.Divider
import compose.components.safeDrawingPaddingBottom
import compose.components.safeDrawingPaddingTopAndHorizontal
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentPostViewModel.PostAction

/**
 * Centered spinner that fills whatever bounds the caller's modifier gives it; here it is sized to
 * the whole panel.
 */
@Composable
private fun ProfileCommentLoading(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(42.dp),
            color = getColor35(),
        )
    }
}

/**
 * The header stays outside the scrolling column, so the close button remains fixed while the body
 * scrolls. The default FocusRequester only applies when no requester is passed. The public
 * overload passes its own requester so it can focus the input once the slide-in ends.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
@Suppress("LongParameterList")
private fun ProfileRecommendCommentPost(
    state: PostCommentUiState,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onDisappearing: () -> Unit,
    onPostClick: (String) -> Unit,
) {
    val colors = SRThemeOld.getColors()
    val typography = SRThemeOld.getTypography()

    Column(
        modifier = Modifier
            .background(colors.background)

    ) {
        Column(
            modifier = Modifier.safeDrawingPaddingTopAndHorizontal(),
        ) {
            TopAppBar(
                title = {},
                navigationIcon = {
                    CloseCircleTopAppBarButton(
                        onClick = onDisappearing,
                    )
                },
                backgroundColor = colors.background,
                elevation = 0.dp,
            )
            Divider()
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background)
                .safeDrawingPaddingBottom()
                .verticalScroll(rememberScrollState()),
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            CommentReviewStatusSection(
                uiState = state,
                modifier = Modifier.fillMaxWidth(),
            )
            Spacer(modifier = Modifier.height(10.dp))
            Divider(modifier = Modifier.padding(start = 15.dp, end = 15.dp))
            // The posted-comment block and its leading spacer appear only when a comment already
            // exists; with an empty comment the divider is followed directly by the 10.dp spacer.
            if (state.comment.isNotEmpty()) {
                Spacer(modifier = Modifier.height(8.dp))
                PostedCommentSection(
                    uiState = state,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 10.dp),
                )
            }
            Spacer(modifier = Modifier.height(10.dp))

            // The requester is attached to the input so the scroll column can bring it into view,
            // and the interaction source reports whether the input holds focus.
            val bringIntoViewRequester = remember { BringIntoViewRequester() }
            val interactionSource = remember { MutableInteractionSource() }
            val isFocused by interactionSource.collectIsFocusedAsState()

            // Keep the focused input visible above the keyboard
            if (WindowInsets.isImeVisible && isFocused) {
                // Keyed on Unit, this runs once each time the condition becomes true. If the
                // keyboard closes or focus leaves, the effect leaves composition, so the next time
                // both hold it scrolls again.
                LaunchedEffect(Unit) {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            // The existing comment is passed as the hint, and canPost is false for as long as a
            // request is loading.
            CommentInputSection(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, end = 15.dp),
                hint = state.comment,
                canPost = !state.isLoading,
                focusRequester = focusRequester,
                bringIntoViewRequester = bringIntoViewRequester,
                interactionSource = interactionSource,
                onPostClick = onPostClick
            )
            Text(
                text = stringResource(R.string.L_POST_RECOMMEND_COMMENT_GUIDELINES),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 15.dp, end = 15.dp),
                color = colors.textSecondary,
                textAlign = TextAlign.Center,
                style = typography.caption,
            )
            Spacer(
                modifier = Modifier
                    .background(colors.background)
                    .height(10.dp)
            )
        }
    }

    // Emitted after the content so it is drawn over the form while isLoading is true.
    if (state.isLoading) {
        ProfileCommentLoading(
            modifier = Modifier.fillMaxSize()
        )
    }

}

/**
 * postState defaults to Loading, which shows no toast.
 */
@Composable
@Suppress("LongParameterList")
fun ProfileRecommendCommentPost(
    uiState: PostCommentUiState,
    postState: PostAction = PostAction.Loading,
    onDisappearing: () -> Unit,
    onCloseClick: () -> Unit,
    onPostClick: (String) -> Unit,
    onReceivedEffect: () -> Unit,
) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Resolved during composition because stringResource cannot be called inside the coroutine
    // below.
    val successPost = stringResource(R.string.L_POST_SUCCESS)
    // Restarts whenever postState changes, including the initial Loading. onReceivedEffect is
    // called after every branch, so the caller is told the action was handled even when nothing
    // was shown. For example, Posted shows the success toast, hides the keyboard, then
    // acknowledges.
    LaunchedEffect(postState) {
        when (postState) {
            is PostAction.Error -> {
                ToastUtils.showError(postState.apiError.toErrorMessage(context))
            }
            is PostAction.Posted -> {
                ToastUtils.showSuccess(successPost)
                keyboardController?.hide()
            }
            is PostAction.Loading -> Unit
        }
        onReceivedEffect()
    }

    // Starting at false with target true makes AnimatedVisibility play the slide-in on first
    // composition instead of appearing already shown.
    val visibleState = remember {
        MutableTransitionState(false).apply { targetState = true }
    }
    // Keyed on the derived phase, so the effect restarts on each transition. Visible focuses the
    // input after the slide-in. Disappearing starts as soon as the target becomes false. Invisible
    // is reached only after the exit animation, which is when onCloseClick runs.
    LaunchedEffect(visibleState.visibilityState()) {
        when (visibleState.visibilityState()) {
            VisibilityState.Visible -> {
                focusRequester.requestFocus()
            }
            VisibilityState.Disappearing -> {
                focusManager.clearFocus()
                keyboardController?.hide()
                onDisappearing()
            }
            VisibilityState.Invisible -> {
                onCloseClick()
            }
            else -> Unit
        }
    }

    // Back starts the exit only while the panel is showing or appearing. During Disappearing or
    // Invisible the press is still consumed but changes nothing, so repeated presses do not
    // restart the exit.
    BackHandler {
        with(visibleState) {
            if (visibilityState() == VisibilityState.Visible ||
                visibilityState() == VisibilityState.Appearing
            ) {
                targetState = false
            }
        }
    }

    // The lambdas return the full height as the offset, so the panel enters from just below the
    // bottom edge and leaves the same way.
    AnimatedVisibility(
        visibleState = visibleState,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        // The close button only flips targetState, so closing by button and by back press both go
        // through the same effect at the phase change.
        ProfileRecommendCommentPost(
            state = uiState,
            focusRequester = focusRequester,
            onDisappearing = {
                visibleState.targetState = false
            },
            onPostClick = onPostClick,
        )
    }
}
