/*
 * Shows a paged list of recommendation comments for a profile. The viewer's own comment is pinned
 * at the top and can be deleted after a confirm dialog. A toolbar slides up and a translucent
 * post-comment footer slides down as the list scrolls. ProfileRecommendCommentsScreen turns
 * one-shot effects from uiState into toasts, reports each one back through onReceivedEffect,
 * collects the paging flow and passes everything to ProfileRecommendComments. That composable
 * keeps the scroll-linked offsets in a NestedScrollConnection and lays the toolbar, inset fillers
 * and footer over RecommendCommentList. The list ends with one status row picked from the paging
 * load states: loading, error with retry, or an empty message.
 */
package app.profile.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.paging.LoadState
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemContentType
import androidx.paging.compose.itemKey
import feature.profile.RecommendCommentsUiState
import feature.profile.RecommendCommentsUiState.RecommendCommentsEffect
import compose.components.CircleAvatarImage
import compose.components.FooterHeight
import compose.components.ListDivider
import compose.components.RoundedCornerButton
import compose.components.ScreenToolbar
import compose.components.ToolbarHeight
import compose.components.toolbarHeightInPx
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.data.source.remote.net.value.RecommendComment
import kotlinx.coroutines.flow.Flow
import app.theme.AccentColor
import theme.AppTheme
import toast.ToastUtils
import kotlin.math.roundToInt

@Composable
fun ProfileRecommendCommentsScreen(
    uiState : RecommendCommentsUiState,
    comments : Flow<PagingData<RecommendComment>>,
    onBackClick: () -> Unit,
    onPostCommentClick: () -> Unit,
    onDeleteOwnCommentClick: () -> Unit,
    onReceivedEffect: () -> Unit,
) {

    val context = LocalContext.current
    val effect = uiState.effect
    // The block restarts only when effect changes by equality, so an effect equal to the previous
    // key shows no second toast. onReceivedEffect runs after every branch, including NoneEffect
    // and null, so the caller is told the effect was handled even when nothing was shown.
    LaunchedEffect(effect) {
        when (effect) {
            is RecommendCommentsEffect.IdleEffect -> ToastUtils.show(R.string.L_DELETE_DONE)
            is RecommendCommentsEffect.ErrorEffect -> ToastUtils.showMessage(effect.apiError.toErrorMessage(context))
            is RecommendCommentsEffect.NoneEffect, null -> Unit // do nothing.
        }
        onReceivedEffect()
    }
    // The returned LazyPagingItems drives both the item rows and the loadState-based status rows
    // further down.
    val lazyPagingItems = comments.collectAsLazyPagingItems()
    val isOwnRoom  = uiState.isOwnRoom
    val comment =  uiState.ownComment

    ProfileRecommendComments(
        items = lazyPagingItems,
        isOwnRoom = isOwnRoom,
        comment = comment,
        onBackClick = onBackClick,
        onPostCommentClick = onPostCommentClick,
        onDeleteOwnCommentClick = onDeleteOwnCommentClick,
    )

}

@Composable
private fun RecommendCommentItem(
    comment: RecommendComment,
    isOwnComment: Boolean = false,
    onDeleteClick: () -> Unit = { }
) {
    ConstraintLayout(
        modifier = Modifier.fillMaxWidth()
    ) {
        // deleteButtonRef is constrained only when isOwnComment is true. For other comments it is
        // created but never used.
        val (imageRef, nameRef, commentRef, deleteButtonRef) = createRefs()
        val image = comment.user.image
        val name = comment.user.name
        val commentMsg = comment.comment
        CircleAvatarImage(
            image,
            Modifier.constrainAs(imageRef) {
                top.linkTo(parent.top, margin = 10.dp)
                start.linkTo(parent.start, margin = 16.dp)
            },
        )
        // The button's start and end are both linked to the avatar, so it is centred horizontally
        // under the avatar, 20dp below it.
        if (isOwnComment) {
            // Shown below the avatar
            IconButton(
                onClick = onDeleteClick,
                modifier = Modifier
                    .padding(bottom = 15.dp)
                    .constrainAs(deleteButtonRef) {
                        top.linkTo(imageRef.bottom, margin = 20.dp)
                        start.linkTo(imageRef.start)
                        end.linkTo(imageRef.end)
                    },
            ) {
                Text(text = stringResource(R.string.L_DELETE_COMMENT))
            }
        }
        Text(
            text = name,
            modifier = Modifier.constrainAs(nameRef) {
                // Linking top and bottom to the avatar centres the name vertically beside it.
                // fillToConstraints makes the width the space between the avatar (+15dp) and the
                // parent end (-20dp), so long names wrap instead of overflowing.
                start.linkTo(imageRef.end, margin = 15.dp)
                end.linkTo(parent.end, margin = 20.dp)
                top.linkTo(imageRef.top)
                bottom.linkTo(imageRef.bottom)
                width = Dimension.fillToConstraints
            },
            style = AppTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        )
        Text(
            text = commentMsg,
            modifier = Modifier.constrainAs(commentRef) {
                start.linkTo(nameRef.start)
                top.linkTo(nameRef.bottom, margin = 10.dp)
                // The comment text is the only child tied to the parent bottom, and it sets the
                // 15dp bottom margin of the row.
                bottom.linkTo(parent.bottom, margin = 15.dp)
                end.linkTo(parent.end, margin = 20.dp)
                width = Dimension.fillToConstraints
            },
            style = AppTheme.typography.body1
        )
    }
}

@Composable
fun ProfileRecommendComments(
    items: LazyPagingItems<RecommendComment>,
    isOwnRoom : Boolean,
    comment : RecommendComment?,
    onBackClick: () -> Unit,
    onPostCommentClick: () -> Unit,
    onDeleteOwnCommentClick: () -> Unit,
) {

    // toolbarOffsetHeightPx stays in [-toolbarHeightPx, 0]. At 0 the toolbar is fully shown; at
    // -toolbarHeightPx it is pushed fully above the screen.
    val toolbarHeightPx = toolbarHeightInPx()
    var toolbarOffsetHeightPx by remember { mutableStateOf(0f) }
    // The footer slide limit equals the footer's own height: navigation bar inset plus 80dp. At
    // this offset the footer is pushed fully off the bottom.
    val maxToolbarOffsetHeightPx = with(LocalDensity.current) {
        WindowInsets.navigationBars.getBottom(this) + 80.dp.toPx()
    }
    var bottomOffsetHeightPx by remember { mutableStateOf(0f) }
    val listState = rememberLazyListState()
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * The toolbar and footer move in opposite directions by the same delta. Example: a
             * 30px upward content scroll gives available.y = -30, so the toolbar offset goes 0 →
             * -30 and the footer offset goes 0 → 30, each then clamped. Returning Offset.Zero
             * consumes nothing, so the list still scrolls by the full amount.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // try to scroll the toolbar
                val newToolbarOffset = toolbarOffsetHeightPx + available.y
                toolbarOffsetHeightPx = newToolbarOffset.coerceIn(-toolbarHeightPx, 0f)
                val newBottomOffset = bottomOffsetHeightPx - available.y
                bottomOffsetHeightPx = newBottomOffset.coerceIn(0f, maxToolbarOffsetHeightPx)
                return Offset.Zero
            }
        }
    }
    // imePadding shrinks the box while the keyboard is open. nestedScroll lets the connection see
    // the LazyColumn's scroll deltas before the list consumes them.
    Box(
        modifier = Modifier
            .background(AppTheme.colors.background.primary)
            .fillMaxSize()
            .imePadding()
            .nestedScroll(nestedScrollConnection)
    ) {

        // The list is the first child, so the toolbar, filler boxes and footer that follow are
        // drawn on top of it.
        RecommendCommentList(
            items = items,
            comment = comment,
            listState = listState,
            modifier = Modifier.align(Alignment.TopStart),
            onDeleteClick = onDeleteOwnCommentClick,
        )
        // The offset lambda reads the state during layout, so scrolling moves the toolbar without
        // recomposing its content.
        ScreenToolbar(
            Modifier
                .align(Alignment.TopStart)
                .offset {
                    IntOffset(
                        x = 0,
                        y = toolbarOffsetHeightPx.roundToInt(),
                    )
                },
            stringResource(id = R.string.L_RECOMMEND_COMMENT),
            onBackClick,
        )
        // Fills the status bar area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsTopHeight(WindowInsets.statusBars)
                .background(AppTheme.colors.background.primary)
                .align(Alignment.TopStart)
        )
        // offset comes before background, so the 80%-alpha backdrop slides together with the
        // button. Horizontal navigation-bar padding keeps the button clear of side navigation bars
        // in landscape.
        Box(modifier = Modifier
            .fillMaxWidth()
            .windowInsetsBottomHeight(WindowInsets.navigationBars.add(WindowInsets(bottom = 80.dp)))
            .windowInsetsPadding(WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal))
            .offset {
                IntOffset(
                    x = 0,
                    y = bottomOffsetHeightPx.roundToInt(),
                )
            }
            .background(AppTheme.colors.background.primary.copy(alpha = 0.8f))
            .align(Alignment.BottomCenter)) {

            RoundedCornerButton(
                onClick = onPostCommentClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .defaultMinSize(minHeight = 40.dp)
                    .padding(start = 60.dp, end = 60.dp),
                text = stringResource(R.string.L_POST_COMMENT),
                enabled = !isOwnRoom,
            )
        }
        // Fills the navigation bar area
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .windowInsetsBottomHeight(WindowInsets.navigationBars)
                .background(AppTheme.colors.background.primary)
                .align(Alignment.BottomStart)
        )
    }
}

@Composable
private fun RecommendCommentList(
    items: LazyPagingItems<RecommendComment>,
    comment : RecommendComment?,
    listState: LazyListState,
    modifier: Modifier = Modifier,
    onDeleteClick : () ->Unit
) {
    // The dialog flag lives here and not in uiState, so it resets if this composable leaves the
    // composition.
    var showDeleteConfirmDialog by remember { mutableStateOf(false) }
    // Padding is the vertical system-bar insets plus ToolbarHeight on top and FooterHeight at the
    // bottom. This lets the first and last rows scroll clear of the overlays. It stays fixed while
    // the toolbar and footer slide.
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = WindowInsets.systemBars
            .only(WindowInsetsSides.Vertical)
            .add(WindowInsets(top = ToolbarHeight, bottom = FooterHeight))
            .asPaddingValues(),
    ) {
        // This header item is always emitted, even when it is empty because comment is null.
        // Tapping delete only opens the confirm dialog; the actual delete happens in the dialog's
        // confirm button.
        item {
            if (comment != null) {
                RecommendCommentItem(comment = comment, isOwnComment = true ) {
                    showDeleteConfirmDialog = true
                }
                ListDivider()
            }
        }
        // itemKey and itemContentType take keys and types from the paging items, so rows keep
        // their identity as pages load. Null entries are placeholders and render nothing.
        items(
            count = items.itemCount,
            key = items.itemKey(),
            contentType = items.itemContentType(),
        ) { index ->
            val repository = items[index]
            if (repository != null) {
                RecommendCommentItem(comment = repository)
                ListDivider()
            }
        }
        when {
            // when takes only the first matching branch. A refresh in progress therefore hides any
            // append state, and a refresh error is shown before an append error. Full-page states
            // use fillParentMaxSize to fill the viewport.
            items.loadState.refresh is LoadState.Loading -> {
                item { Loading(modifier = Modifier.fillParentMaxSize()) }
            }
            items.loadState.append is LoadState.Loading -> {
                item { LoadingItem() }
            }
            items.loadState.refresh is LoadState.Error -> {
                val error = items.loadState.refresh as LoadState.Error
                item {
                    val context = LocalContext.current
                    // Errors that are not ApiError give a null message, and ErrorItem then shows
                    // only the retry button. retry() reloads whichever load failed.
                    val message = (error.error as? ApiError)?.toErrorMessage(context)
                    ErrorItem(
                        modifier = Modifier.fillParentMaxSize(),
                        message = message,
                        onRetry = { items.retry() }
                    )
                }
            }
            items.loadState.append is LoadState.Error -> {
                val error = items.loadState.append as LoadState.Error
                item {
                    val context = LocalContext.current
                    val message = (error.error as? ApiError)?.toErrorMessage(context)
                    ErrorItem(
                        message = message,
                        onRetry = { items.retry() }
                    )
                }
            }
            // The empty message needs all three: the refresh has finished, there are no paged
            // rows, and there is no own comment. Example: itemCount 0 with a non-null comment
            // shows no empty text, because the pinned comment row is already visible.
            items.loadState.refresh is LoadState.NotLoading -> {
                if (items.itemCount < 1 && comment == null) {
                    item { EmptyItem() }
                }
            }
        }
    }
    if (showDeleteConfirmDialog) {

        // Confirm calls onDeleteClick and then closes the dialog. Dismiss, outside tap or back
        // only close it, without deleting.
        AlertDialog(
            onDismissRequest = { showDeleteConfirmDialog = false },
            confirmButton = {
                TextButton(onClick = {
                  onDeleteClick()
                  showDeleteConfirmDialog = false
                }) {
                    Text(text = stringResource(R.string.L_YES))
                }
            },
            dismissButton = {
                TextButton(onClick = {showDeleteConfirmDialog = false }) {
                    Text(text = stringResource(R.string.L_NO))
                }
            },
            title = { Text(text = stringResource(R.string.L_CONFIRM_DELETE_COMMENT)) },
            text = null,
            backgroundColor = AppTheme.colors.surface.primary,
        )
    }
}

@Composable
private fun LoadingItem(modifier : Modifier = Modifier) {
    // Modifier.then(modifier) applies the caller's modifier first. wrapContentWidth then centres
    // the fixed-size indicator inside the full-width, 16dp-padded row at the end of the list.
    CircularProgressIndicator(
        modifier = Modifier.then(modifier)
            .fillMaxWidth()
            .padding(16.dp)
            .wrapContentWidth(Alignment.CenterHorizontally),
        color = AccentColor,
    )
}

@Composable
private fun Loading(modifier: Modifier = Modifier) {
    // Used for the initial refresh, where the caller passes fillParentMaxSize so the spinner sits
    // in the centre of the visible list area.
    Box(
        modifier = modifier,
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = AccentColor,
        )
    }
}

@Composable
private fun ErrorItem(modifier: Modifier = Modifier, message: String? = null, onRetry: () -> Unit) {
    // The top spacer and message appear only when a message exists, so a null message leaves just
    // the fixed-width retry button between two 8dp gaps.
    Column(
        modifier = Modifier.then(modifier).fillMaxWidth(),
    ) {
        if (message != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = message,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
            )
        }
        Spacer(Modifier.height(8.dp))
        RoundedCornerButton(
            onClick = onRetry,
            modifier = Modifier.align(Alignment.CenterHorizontally).width(120.dp),
            text = stringResource(id = R.string.L_RETRY),
        )
        Spacer(Modifier.height(8.dp))
    }
}

@Composable
private fun EmptyItem(modifier : Modifier = Modifier) {
    // Shown only by the NotLoading refresh branch in RecommendCommentList, in the subText colour,
    // centred 10dp below the list top padding.
    Text(
        text = stringResource(R.string.L_RECOMMEND_COMMENT_IS_NOT_YET_POSTED),
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        color = AppTheme.colors.subText,
        textAlign = TextAlign.Center,
    )
}
