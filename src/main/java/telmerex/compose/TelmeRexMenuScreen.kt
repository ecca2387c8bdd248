/*
 * Builds the welcome-comment menu, switching between a portrait and a landscape arrangement on
 * AppTheme.isLandscape. Both arrangements draw a comment section with a tappable field and a
 * sample image section, and add an event card only when uiState.eventData is non-null. Event data
 * also selects the event variants of the strings and sample image. The constraint blocks and click
 * handlers that take a reference or event are wrapped in remember so their instances survive
 * recomposition.
 */
package telmerex.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.constraintlayout.compose.ConstraintLayout
import compose.components.clickableSingle as appClickable
import coil.compose.rememberAsyncImagePainter
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EventData
import jp.obtarel.showroom.data.source.remote.net.value.TelmeRex
import palette.ColorPalette
import theme.AppTheme
import app.dialog3.TelmeRexMenuUiState

/**
 * onLandscapeBackgroundClick is only forwarded to the landscape layout, so in portrait it is never
 * called.
 */
@Composable
fun TelmeRexMenuScreen(
    uiState: TelmeRexMenuUiState,
    onCommentClick: () -> Unit,
    onEventClick: (String) -> Unit,
    onLandscapeBackgroundClick: () -> Unit
) {
    if (AppTheme.isLandscape) {
        TelmeRexMenuLandscapeScreen(
            uiState = uiState,
            onCommentClick = onCommentClick,
            onEventClick = onEventClick,
            onLandscapeBackgroundClick = onLandscapeBackgroundClick
        )
    } else {
        TelmeRexMenuPortraitScreen(
            uiState = uiState,
            onCommentClick = onCommentClick,
            onEventClick = onEventClick
        )
    }
}

@Composable
private fun TelmeRexMenuPortraitScreen(
    modifier: Modifier = Modifier,
    uiState: TelmeRexMenuUiState,
    onCommentClick: () -> Unit,
    onEventClick: (String) -> Unit
) {
    // The column is anchored bottom-start, so if the box is given more height than its content,
    // the panel hugs the bottom edge.
    BoxWithConstraints(modifier = Modifier.fillMaxWidth().then(modifier)) {
        Column(modifier = Modifier.align(Alignment.BottomStart)) {
            // The event card sits directly above the panel and is left out entirely when there is
            // no event.
            if (uiState.eventData != null) {
                EventSectionPortrait(
                    eventData = uiState.eventData,
                    onEventClick = onEventClick
                )
            }
            // Panel with 16 dp side padding, 40 dp above and 44 dp below, and 25 dp between the
            // comment section and the centred sample image.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background.primary)
                    .padding(horizontal = 16.dp)
                    .padding(top = 40.dp, bottom = 44.dp),
                verticalArrangement = Arrangement.spacedBy(25.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                TelmeRexSection(
                    telmeRex = uiState.telmeRex,
                    eventData = uiState.eventData,
                    onClick = onCommentClick
                )
                ImageSection(hasEvent = uiState.eventData != null)
            }
        }
    }
}

@Composable
private fun TelmeRexMenuLandscapeScreen(
    modifier: Modifier = Modifier,
    uiState: TelmeRexMenuUiState,
    onCommentClick: () -> Unit,
    onEventClick: (String) -> Unit,
    onLandscapeBackgroundClick: () -> Unit
) {
    // Fixed height of the footer row, whose content is centred vertically within it.
    val footerHeight = dimensionResource(R.dimen.room_owner_footer_height_landscape)
    // With an event the box fills all available space and becomes one tap target, with no
    // indication, that reports onLandscapeBackgroundClick. Without an event it only fills the
    // width and has no click handler, so the callback can't fire.
    val backgroundModifier = if (uiState.eventData != null) {
        Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ) { onLandscapeBackgroundClick() }
    } else {
        Modifier.fillMaxWidth()
    }
    // backgroundModifier comes first, so the caller's modifier applies inside the clickable area.
    BoxWithConstraints(modifier = Modifier.then(backgroundModifier).then(modifier)) {
        Column(modifier = Modifier.align(Alignment.BottomStart)) {
            if (uiState.eventData != null) {
                // Width cap example: a maxWidth of 800 dp halves to 400 dp and is capped at 316
                // dp, while 500 dp gives 250 dp.
                EventSectionLandscape(
                    eventData = uiState.eventData,
                    onEventClick = onEventClick,
                    modifier = Modifier
                        .widthIn(max = min(this@BoxWithConstraints.maxWidth * 0.5f, 316.dp))
                        // Swallows clicks so they don't reach the background
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {}
                )
                Spacer(modifier = Modifier.height(19.dp))
            }
            // clip precedes background so the fill gets the 20 dp rounded top corners. The padding
            // comes after clickable, so taps on the padding are absorbed too.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(footerHeight)
                    .clip(
                        RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomEnd = 0.dp,
                            bottomStart = 0.dp
                        )
                    )
                    .background(AppTheme.colors.background.primary)
                    // Swallows clicks so they don't reach the background
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {}
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With the row's 16 dp padding, this puts the sample image 29 dp from the start
                // edge, and the comment section follows 38 dp after it.
                Spacer(modifier = Modifier.width(13.dp))
                // Left-aligned here, unlike the centred portrait default, with 15 dp above and
                // below inside the fixed-height row.
                ImageSection(
                    modifier = Modifier.padding(vertical = 15.dp),
                    horizontalAlignment = Alignment.Start,
                    hasEvent = uiState.eventData != null
                )
                Spacer(modifier = Modifier.width(38.dp))
                TelmeRexSection(
                    telmeRex = uiState.telmeRex,
                    eventData = uiState.eventData,
                    onClick = onCommentClick
                )
            }
        }
    }
}

/**
 * Shows two description lines and a tappable comment field. The modifier parameter goes at the end
 * of the field's modifier chain, not on the outer column.
 */
@Composable
private fun TelmeRexSection(
    modifier: Modifier = Modifier,
    telmeRex: TelmeRex,
    eventData: EventData?,
    onClick: () -> Unit
) {
    Column {
        // Only the null check on eventData matters here; a non-null value picks the event variants
        // of both strings.
        val mainDescription = if (eventData == null) {
            stringResource(R.string.L_WELCOME_COMMENT_MAIN_DESCRIPTION)
        } else {
            stringResource(R.string.L_WELCOME_COMMENT_MAIN_DESCRIPTION_EVENT)
        }
        Text(
            text = mainDescription,
            style = AppTheme.typography.body1.copy(color = AppTheme.colors.neutral.primary)
        )
        Spacer(modifier = Modifier.height(4.dp))
        val subDescription = if (eventData == null) {
            stringResource(R.string.L_WELCOME_COMMENT_SUB_DESCRIPTION)
        } else {
            stringResource(R.string.L_WELCOME_COMMENT_SUB_DESCRIPTION_EVENT)
        }
        Text(
            text = subDescription,
            style = AppTheme.typography.caption.copy(color = AppTheme.colors.neutral.primary)
        )
        // Field: tapping anywhere runs onClick. At 50 dp tall with 16 dp padding on every side, it
        // leaves 18 dp of height for the comment and icon.
        Spacer(modifier = Modifier.height(22.dp))
        ConstraintLayout(
            modifier = Modifier
                .clickable(enabled = true, onClick = onClick)
                .fillMaxWidth()
                .height(50.dp)
                .clip(RoundedCornerShape(5.dp))
                .background(AppTheme.colors.neutral.primary)
                .padding(16.dp)
                .then(modifier)
        ) {
            val (commentRef, editRef) = createRefs()
            val comment: String
            val commentColor: Color
            // An empty saved comment falls back to a placeholder in the disabled colour, so the
            // field never renders blank. A non-empty comment uses the secondary colour.
            if (telmeRex.comment.isNotEmpty()) {
                comment = telmeRex.comment
                commentColor = AppTheme.colors.neutral.secondary
            } else {
                comment = stringResource(R.string.L_WELCOME_COMMENT_PLACEHOLDER_EVENT)
                commentColor = AppTheme.colors.neutral.disabled
            }
            val commentStyle = AppTheme.typography.body1.copy(color = commentColor)
            // Keyed on editRef, so a new CommentConstraints is built only when the reference
            // changes, not on every recomposition.
            val commentConstraints = remember(editRef) { CommentConstraints(editRef) }
            // Kept to one line; longer comments are ellipsized within the full width the
            // constraints give.
            Text(
                text = comment,
                modifier = Modifier.constrainAs(commentRef, commentConstraints),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = commentStyle
            )
            // The singleton EditIconConstraints needs no remember; it centres the icon
            // horizontally at the field's bottom.
            Icon(
                painter = painterResource(R.drawable.ic_welcome_comment_edit),
                contentDescription = "",
                modifier = Modifier.constrainAs(editRef, EditIconConstraints),
                tint = ColorPalette.iconTint
            )
        }
    }
}

/**
 * Caption above a sample image with 11 dp between them. horizontalAlignment lets landscape
 * left-align what portrait centres.
 */
@Composable
private fun ImageSection(
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    hasEvent: Boolean
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(11.dp),
        horizontalAlignment = horizontalAlignment
    ) {
        Text(
            text = stringResource(R.string.L_SAMPLE_IMAGE),
            style = AppTheme.typography.caption.copy(color = AppTheme.colors.neutral.primary)
        )
        // With an event the image is 300×150 dp and chosen by AppTheme.isJapanese. Otherwise one
        // 233×115 dp image is used for every language.
        if (hasEvent) {
            Image(
                painter = painterResource(
                    if (AppTheme.isJapanese) {
                        R.drawable.img_welcome_comment_reference_event_jp
                    } else {
                        R.drawable.img_welcome_comment_reference_event_en
                    }
                ),
                contentDescription = "",
                modifier = Modifier.width(300.dp).height(150.dp)
            )
        } else {
            Image(
                painter = painterResource(R.drawable.img_welcome_comment_reference),
                contentDescription = "",
                modifier = Modifier.width(233.dp).height(115.dp)
            )
        }
    }
}

@Composable
private fun EventSectionPortrait(
    eventData: EventData,
    onEventClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The gradient runs from the first colour at the bottom edge, where the infinite y resolves to
    // the drawn height, to the second at the top. The 10 dp bottom padding keeps the name off the
    // edge.
    ConstraintLayout(
        modifier = modifier
            .background(
                Brush.linearGradient(
                    colors = listOf(Color(0xFF000000), Color(0)),
                    start = Offset(0f, Offset.Infinite.y),
                    end = Offset.Zero
                )
            )
            .fillMaxWidth()
            .height(85.dp)
            .padding(bottom = 10.dp)
    ) {
        val (imageRef, nameRef) = createRefs()
        val painter = rememberAsyncImagePainter(eventData.image)
        // Remembered per eventData and onEventClick so the same handler is reused until either
        // changes. It ignores taps when the URL is null or blank.
        val openUrl = remember(eventData, onEventClick) { UrlClickHandler(eventData, onEventClick) }
        // Long presses go to NoOpClickHandler and do nothing. CenterTopConstraints places the
        // image centred, 16 dp below the top.
        Image(
            painter = painter,
            contentDescription = "",
            modifier = Modifier
                .height(83.dp)
                .clip(RoundedCornerShape(5.dp))
                .appClickable(onClick = openUrl, onLongClick = NoOpClickHandler)
                .constrainAs(imageRef, CenterTopConstraints),
            contentScale = ContentScale.FillHeight
        )
        val nameStyle = AppTheme.typography.caption.copy(color = AppTheme.colors.neutral.primary)
        // Remembered per imageRef. The name starts 9 dp below the image, spans the full width and
        // reaches the padded bottom.
        val titleConstraints = remember(imageRef) { TitleConstraints(imageRef) }
        Text(
            text = eventData.name,
            modifier = Modifier.constrainAs(nameRef, titleConstraints),
            style = nameStyle
        )
    }
}

@Composable
private fun EventSectionLandscape(
    eventData: EventData,
    onEventClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Same rule as UrlClickHandler, ignoring null or blank URLs, but as a plain lambda rebuilt on
    // each composition.
    val openUrl = {
        if (!eventData.url.isNullOrBlank()) {
            onEventClick(eventData.url)
        }
    }

    // The caller's modifier is applied before background and padding, so its width cap and click
    // swallowing act on the whole outer card. The minimum height is 83 dp image +
    // 2 × 6.5 dp padding = 96 dp.
    Row(
        modifier = Modifier
            .then(modifier)
            .defaultMinSize(minHeight = 96.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF010101))
            .padding(horizontal = 8.dp, vertical = 6.5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Long presses are given an empty lambda, so they do nothing.
        Image(
            painter = rememberAsyncImagePainter(eventData.image),
            contentDescription = "",
            modifier = Modifier
                .height(83.dp)
                .clip(RoundedCornerShape(5.dp))
                .appClickable(onClick = openUrl, onLongClick = {}),
            contentScale = ContentScale.FillHeight
        )
        Spacer(modifier = Modifier.width(5.dp))
        Text(
            text = eventData.name,
            modifier = Modifier,
            style = AppTheme.typography.caption.copy(color = AppTheme.colors.neutral.primary)
        )
        // The trailing spacer plus the card's 8 dp end padding keeps the name 13 dp from the
        // card's end edge.
        Spacer(modifier = Modifier.width(5.dp))
    }
}
