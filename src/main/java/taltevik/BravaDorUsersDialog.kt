/*
 * Renders a support-ranking dialog from a read-only BravaDorUsersUiState. The body shows a spinner
 * while loading; once support data exists it shows an optional header (room thumbnail beside a
 * speech bubble with the support title), a divider, and then either an empty-state message or a
 * lazy list of users keyed by userId. The footer shows the viewer's own rank when the viewer is
 * not the owner. BravaDorUsersDialog wraps the content in CyteRaDialog, and every piece only reads
 * the state passed down.
 */
package taltevik

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import compose.components.Divider
import compose.components.scrollbar
import app.theme.AppTheme
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import bravador.BravaDorUsersUiState
import garvanor.CyteRaDialog
import garvanor.CyteRaDialogContent
import shape.PointerAnchor
import shape.PointerBubbleShape
import app.bravador.ranking.ItemContent
import app.bravador.ranking.SupportRankingMe

/**
 * Fills and outlines a bubble whose pointer sits at the left top, 11dp down; the same shape
 * parameters are built twice so the border follows the fill exactly. The two start paddings add up
 * to 12dp on the left against 6dp on the right, and the extra 6dp equals the pointer width.
 */
@Composable
fun SpeechBubbles(
    modifier: Modifier = Modifier,
    text: String,
) {
    Box(
        modifier = modifier
            .background(
                color = AppTheme.colors.background.surface, // TODO cache remember?
                shape = PointerBubbleShape(
                    cornerRadius = 6.dp,
                    pointerWidth = 6.dp,
                    pointerHeight = 6.dp,
                    pointer = PointerAnchor.LEFT_TOP,
                    pointerOffsetY = 11.dp,
                    pointerRadius = 2.dp,
                )
            )
            .border(
                1.dp,
                AppTheme.colors.border.line,
                PointerBubbleShape(
                    cornerRadius = 6.dp,
                    pointerWidth = 6.dp,
                    pointerHeight = 6.dp,
                    pointer = PointerAnchor.LEFT_TOP,
                    pointerOffsetY = 11.dp,
                    pointerRadius = 2.dp,
                ),
            )
            .scrollbar(
                state = rememberScrollState(),
                contentPadding = PaddingValues(6.dp),
                isHorizontal = false,
            )
            .padding(start = 6.dp)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Aligned CenterStart inside a TopStart box, so the text is vertically centred whenever
        // the caller's minimum height (40dp in the dialog) is taller than the text.
        Text(
            text = text,
            modifier = Modifier.align(Alignment.CenterStart),
            style = AppTheme.typography.body.copy(
                lineHeight = 16.sp,
            ),
        )
    }
}

/**
 * Shows the image loaded from the text model inside a fixed 42dp box, scaled to fill the width
 * with its height capped at 42dp. It is clipped and bordered with the same rounded shape, so the
 * outline matches the clip.
 */
@Composable
fun Thumbnail(
    modifier: Modifier = Modifier,
    text: String?,
    isSquareThumbnail: Boolean,
) {
    // Square thumbnails get a larger corner radius
    val thumbnailSize by remember(isSquareThumbnail) {
        // Keyed on isSquareThumbnail, so a change in that flag rebuilds the value: true gives
        // 10dp, false gives 4dp.
        derivedStateOf {
            if (isSquareThumbnail) 10.dp else 4.dp
        }
    }
    Box(
        modifier = modifier
            .size(42.dp),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = text,
            contentDescription = "",
            modifier = Modifier
                .width(42.dp)
                .heightIn(max = 42.dp)
                .clip(RoundedCornerShape(thumbnailSize))
                .background(AppTheme.colors.background.surface)
                .border(1.dp, AppTheme.colors.border.line, RoundedCornerShape(thumbnailSize)),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillWidth,
        )
    }
}

/**
 * The list state is remembered outside the when, so it persists across recompositions whichever
 * branch the body shows. The branches are checked in order, so isLoading wins even when support is
 * already set; when neither holds, the body is an empty column.
 */
@Composable
fun BravaDorUsersDialogContent(
    uiState: BravaDorUsersUiState,
    onCloseClick: () -> Unit,
) {
    val listState = rememberLazyListState()
    CyteRaDialogContent(
        title = stringResource(R.string.L_SUPPORT_RANKING_TITLE),
        onCloseClick = onCloseClick,
        content = {
            Column {
                when {
                    uiState.isLoading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(bottom = 10.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator(
                                color = AppTheme.colors.accent.main,
                            )
                        }
                    }
                    // The header, divider and list read uiState.support directly; after the null
                    // check, smart casting lets them skip further null handling.
                    uiState.support != null -> {
                        // Recomputed only when the velbeFen key changes by equality. The empty
                        // state and the list therefore switch as soon as a new list arrives.
                        val isEmpty = remember(uiState.support.velbeFen) {
                            mutableStateOf(uiState.support.velbeFen.isEmpty())
                        }
                        // An empty title hides the whole header, thumbnail included, while the
                        // divider and list still render.
                        if (uiState.support.title.isNotEmpty()) {
                            Box(
                                modifier = Modifier.fillMaxWidth(),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                // The square image is preferred. For example, roomThumbnailSquare
                                // = null with roomThumbnail set shows roomThumbnail with the 4dp
                                // corner radius, and if both are null a null model is passed on.
                                Thumbnail(
                                    modifier = Modifier.align(Alignment.TopStart),
                                    text = uiState.roomThumbnailSquare ?: uiState.roomThumbnail,
                                    isSquareThumbnail = uiState.roomThumbnailSquare != null,
                                )
                                // The 44dp start padding comes after fillMaxWidth, leaving room
                                // for the 42dp thumbnail plus a 2dp gap. Height is held between
                                // 40dp and 72dp.
                                SpeechBubbles(
                                    modifier = Modifier
                                        .padding(top = 1.dp)
                                        .sizeIn(
                                            minHeight = 40.dp,
                                            maxHeight = 72.dp,
                                        )
                                        .fillMaxWidth()
                                        .padding(start = 44.dp)
                                        .align(Alignment.TopStart),
                                    text = uiState.support.title,
                                )
                            }
                        }
                        Divider(
                            modifier = Modifier.padding(top = 3.dp, bottom = 5.dp).height(1.dp),
                        )
                        // Reads the remembered flag rather than calling isEmpty() on each pass, so
                        // the branch follows the remembered value.
                        when (isEmpty.value) {
                            true -> {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .padding(bottom = 10.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        text = stringResource(R.string.L_EVENT_AND_SUPPORT_NO_CONTRIBUTORS),
                                        modifier = Modifier.align(Alignment.Center),
                                        style = AppTheme.typography.body.copy(
                                            fontWeight = FontWeight.Black,
                                            lineHeight = 16.sp,
                                        ),
                                    )
                                }
                            }
                            else -> {
                                // Shares the remembered listState, so the scroll position is kept
                                // while this branch stays composed. The 10dp bottom content
                                // padding matches the bottom padding of the loading and empty
                                // boxes.
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    state = listState,
                                    contentPadding = PaddingValues(bottom = 10.dp),
                                ) {
                                    // Rows are keyed by userId; Compose lazy lists require keys to
                                    // be unique, so the same userId appearing twice in velbeFen
                                    // would fail at runtime.
                                    items(
                                        items = uiState.support.velbeFen,
                                        key = { it.userId },
                                    ) {
                                        // Each row is followed by a divider, including the last
                                        // row.
                                        ItemContent(it)
                                        Divider(
                                            modifier = Modifier
                                                .padding(vertical = 5.dp)
                                                .fillMaxWidth()
                                                .height(1.dp),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
        footer = {
            if (uiState.me != null && !uiState.isOwner) {
                // Rank 0 and any rank from 31 upward show the out-of-range string; every other
                // value is shown as its number. For example, rank 12 gives "12", while ranks 0 and
                // 45 both give the out-of-range text.
                val text = when (uiState.me.rank) {
                    0,
                    in 31..Int.MAX_VALUE,
                    -> {
                        stringResource(R.string.L_RANKING_OUT_OF_RANGE)
                    }
                    else -> {
                        uiState.me.rank.toString()
                    }
                }
                // Renders only when me is non-null and isOwner is false; otherwise the footer is
                // left empty.
                SupportRankingMe(user = uiState.me, rank = text)
            }
        },
    )
}

@Composable
fun BravaDorUsersDialog(
    uiState: BravaDorUsersUiState,
    onCloseClick: () -> Unit,
) {
    // The same onCloseClick is handed both to the CyteRaDialog wrapper and to the inner content,
    // so closing through either one reaches the same callback.
    CyteRaDialog(
        onCloseClick = onCloseClick,
        content = {
            BravaDorUsersDialogContent(
                uiState = uiState,
                onCloseClick = onCloseClick,
            )
        },
    )
}
