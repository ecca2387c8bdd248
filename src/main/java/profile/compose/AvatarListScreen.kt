/*
 * Shows a screen of avatar images under a header naming the room, with a back-button toolbar that
 * slides up as the list scrolls. AvatarListScreen keeps a scroll offset that a nested scroll
 * connection updates before the LazyColumn handles each scroll delta, and the toolbar reads that
 * offset to move itself. The header and the avatar rows are items of the LazyColumn; the avatar
 * URLs are split into groups of four, and AvatarRow places each group as AvatarItem cells in a
 * centered row of fixed width. A background-colored box drawn after the toolbar covers the status
 * bar area on top of it.
 */
package profile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import compose.components.BackButtonToolbar
import compose.components.getFabSpaceHeight
import compose.components.getToolbarHeight
import compose.components.getToolbarHeightPx
import compose.components.safeDrawingPaddingHorizontal
import app.theme.SRThemeOld
import jp.obtarel.showroom.R
import kotlin.math.roundToInt

/**
 * Side of each avatar cell; AvatarRow builds its fixed row width from it.
 */
private val AvatarSize = 70.dp
/**
 * Gap after each avatar cell, before the first cell of a row and below each row.
 */
private val AvatarSpacing = 10.dp

/**
 * Shows one avatar inside a 70 dp rounded, slightly raised surface, loading the image from the
 * given URL and showing the local avatar drawable as a placeholder while it loads. The modifier
 * goes on the outer Column, so padding the caller passes sits outside the surface.
 */
@Composable
fun AvatarItem(
    modifier: Modifier = Modifier,
    avatarImage: String
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Surface(
            modifier = Modifier.size(AvatarSize),
            shape = RoundedCornerShape(8.dp),
            elevation = 1.dp,
        ) {
            // The image is inset 5 dp from the surface edges.
            Image(
                painter = rememberAsyncImagePainter(
                    model = ImageRequest.Builder(LocalContext.current)
                        .data(avatarImage)
                        .placeholder(R.drawable.avatar)
                        .build()
                ),
                contentDescription = stringResource(R.string.L_AVATAR),
                modifier = Modifier.padding(5.dp),
                alignment = Alignment.Center,
            )
        }
    }
}

/**
 * A component that displays a list of avatars in a row of fixed width.
 *
 * @param modifier Modifier object for layout control
 * @param list List of url of the avatar image to be displayed
 */
@Composable
private fun AvatarRow(
    modifier: Modifier = Modifier,
    list: List<String>
) {
    // Element width: 70.dp x 4 + Gap: 10.dp x 5 (double-ended)
    val rowPadding = (AvatarSize * 4 + AvatarSpacing * 5)
    // The Box fills the available width so the fixed-width Row can be centered inside it.
    Box(modifier = modifier.fillMaxWidth()) {
        // The width stays fixed even when the group has fewer than four URLs, so a short last row
        // starts at the same left edge as the full rows instead of being centered on its own.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .width(rowPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val maxItems = 4
            // The loop always runs four times, and getOrNull skips missing indexes. A list of two
            // URLs draws two cells, and any URLs after the fourth are ignored.
            for (i in 0 until maxItems) {
                list.getOrNull(i)?.let { item ->
                    AvatarItem(
                        modifier = if (i == 0) {
                            // Only the first cell also gets start padding, so four cells take 10 +
                            // 4 × (70 + 10) = 330 dp, which matches the row width. Each cell
                            // reuses the caller's modifier, so whatever it carries is applied to
                            // every cell as well as to the outer Box.
                            modifier.padding(start = AvatarSpacing, end = AvatarSpacing)
                        } else {
                            modifier.padding(end = AvatarSpacing)
                        },
                        avatarImage = item
                    )
                }
            }
        }
    }
}

/**
 * A full-width, surface-colored block with a bold centered message built from roomName and a
 * caption line below it, padded 15 dp above and below.
 */
@Composable
private fun HeaderItem(
    modifier: Modifier = Modifier,
    roomName: String
) {
    Column(
        modifier = modifier
            .background(SRThemeOld.getColors().surface)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.size(15.dp))
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, end = 10.dp),
            text = stringResource(R.string.L_ORIGINAL_AVATAR_MESSAGE_1, roomName),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = SRThemeOld.getTypography().body
        )
        Spacer(modifier = Modifier.size(5.dp))
        Text(
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.L_ORIGINAL_AVATAR_MESSAGE_2),
            style = SRThemeOld.getTypography().caption
        )
        Spacer(modifier = Modifier.size(15.dp))
    }
}

/**
 * Puts the list, the sliding toolbar and the status bar cover in one Box. onBackClick is passed
 * straight to the toolbar.
 */
@Composable
fun AvatarListScreen(
    roomName: String,
    avatarImages: List<String>,
    onBackClick: () -> Unit
) {
    // Obtain the height information required for toolbar scroll control
    val toolbarHeightPx = getToolbarHeightPx()
    // Used as extra bottom padding so the last row is not hidden by the floating-button area.
    val fabHeight = getFabSpaceHeight()
    val toolbarHeight = getToolbarHeight()

    // The toolbar's vertical shift in pixels: 0 when it is fully shown, down to -toolbarHeightPx
    // when it has moved up by its full height.
    var scrollOffset by remember { mutableStateOf(0f) }

    // NestedScrollConnection for tracking scrolling
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Adds each scroll delta to the offset and clamps it. With a 168 px toolbar and an
             * offset of -100, a delta of -100 gives -200, which is clamped to -168. A later delta
             * of +50 gives -118. It returns Offset.Zero, so no scroll is consumed and the list
             * still scrolls by the full amount. The clamp uses the toolbarHeightPx captured when
             * remember first ran.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val newOffset = scrollOffset + available.y
                scrollOffset = newOffset.coerceIn(-toolbarHeightPx, 0f)
                return Offset.Zero
            }
        }
    }

    // nestedScroll sits on the parent Box so it receives the LazyColumn's scroll deltas before the
    // list does.
    Box(
        modifier = Modifier
            .background(SRThemeOld.getColors().background)
            .fillMaxSize()
            .safeDrawingPaddingHorizontal()
            .nestedScroll(nestedScrollConnection)
    ) {
        // The vertical system insets plus the toolbar height at the top and the floating-button
        // height at the bottom, so the header starts below the toolbar.
        LazyColumn(
            contentPadding = WindowInsets.safeDrawing
                .only(WindowInsetsSides.Vertical)
                .add(WindowInsets(top = toolbarHeight, bottom = fabHeight))
                .asPaddingValues()
        ) {
            // Header
            item {
                HeaderItem(roomName = roomName)
            }

            item {
                Spacer(modifier = Modifier.padding(top = 5.dp))
            }

            // All rows are in one lazy item, so they are composed together rather than one row at
            // a time. For example, nine URLs split into groups of 4, 4 and 1.
            item {
                // アバターリストを描画する
                avatarImages.chunked(4).forEach { it ->
                    AvatarRow(
                        modifier = Modifier.align(Alignment.Center),
                        list = it
                    )
                    // Adds a 10 dp gap after every row, including the last.
                    Spacer(modifier = Modifier.height(AvatarSpacing))
                }
            }
        }

        // Drawn after the list so it stays on top. The offset lambda reads scrollOffset during
        // placement, so scrolling moves the toolbar without recomposing it.
        BackButtonToolbar(
            modifier = Modifier
                .align(alignment = Alignment.TopStart)
                .offset { IntOffset(x = 0, y = scrollOffset.roundToInt()) },
            title = stringResource(R.string.L_AVATAR),
            onBackClick = onBackClick,
        )

        // ステータスバー部分を覆うための要素
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(SRThemeOld.getColors().background)
                .windowInsetsPadding(WindowInsets.statusBars)
                .align(alignment = Alignment.TopStart)
        )
    }
}
