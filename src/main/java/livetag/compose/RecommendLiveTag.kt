/*
 * Draws a recommended live tag as a white chip with a plus icon and, for event or hot tags, a
 * translucent caption bubble at the top of the layout that can open a campaign link.
 * RecommendLiveTag places both in a ConstraintLayout, starting the bubble at a small spacer pinned
 * to the chip's end edge. SelectableLiveTag handles dimming and tag taps, while Tips draws the
 * bubble and picks its caption through getTipsText. A tag tap passes the whole item back, but a
 * bubble tap passes only its campaign URL.
 */
package livetag.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import compose.components.BubbleBox
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.LiveTagType
import theme.AppTheme

@Composable
fun RecommendLiveTag(
    modifier: Modifier = Modifier,
    liveTag: SelectableLiveTagItem,
    selected: Boolean = true,
    onTipsClick: (String) -> Unit,
    onTagClick: (SelectableLiveTagItem) -> Unit
) {
    ConstraintLayout(modifier = modifier) {
        val (tips, tag, spacer) = createRefs()

        SelectableLiveTag(
            modifier = Modifier.constrainAs(tag) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
            },
            liveTag = liveTag,
            selected = selected,
            onClick = onTagClick
        )

        // Small anchor at the tag's end edge that the tips bubble starts from
        Spacer(
            modifier = Modifier
                .size(4.dp)
                .constrainAs(spacer) {
                    // The spacer is 4dp wide and ends at the chip's end, so its start, which the
                    // bubble follows, sits 4dp inside the chip's right edge.
                    end.linkTo(tag.end)
                    top.linkTo(tag.top)
                    bottom.linkTo(tag.bottom)
                }
        )

        // Tips is always composed and only hidden with alpha, so every tag type keeps the bubble's
        // space in the layout. Taps on a hidden bubble do nothing because Tips adds its clickable
        // only for these same two types.
        val tipsVisible =
            liveTag.type == LiveTagType.EVENT || liveTag.type == LiveTagType.HOT

        Tips(
            modifier = Modifier
                .constrainAs(tips) {
                    top.linkTo(parent.top)
                    start.linkTo(spacer.start)
                }
                .alpha(if (tipsVisible) 1f else 0f),
            tips = liveTag,
            onClick = onTipsClick
        )
    }
}

@Composable
fun SelectableLiveTag(
    modifier: Modifier = Modifier,
    liveTag: SelectableLiveTagItem,
    selected: Boolean,
    onClick: (SelectableLiveTagItem) -> Unit
) {
    // When unselected, the chip drops to 20% opacity and its clickable is disabled. Clickable
    // comes before padding, so taps on the padded margin also count, and the minimum width of
    // 110dp includes the 8dp padding on each side.
    ConstraintLayout(
        modifier = modifier
            .alpha(if (selected) 1f else 0.2f)
            .widthIn(min = 110.dp)
            .background(Color.White, RoundedCornerShape(6.dp))
            .clickable(enabled = selected) { onClick(liveTag) }
            .padding(horizontal = 8.dp, vertical = 6.dp)
    ) {
        val (label, icon) = createRefs()
        // The guideline is 16dp above the content's bottom and the icon is 12dp tall there, so the
        // label, top-biased between parent top and guideline, ends at least 4dp above the icon.
        val guideline = createGuidelineFromBottom(16.dp)

        // The tag name is passed as the format argument of the string resource.
        Text(
            text = stringResource(R.string.L_SHAP_X, liveTag.name),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.constrainAs(label) {
                centerHorizontallyTo(parent)
                linkTo(top = parent.top, bottom = guideline, bias = 0f)
                width = Dimension.fillToConstraints
            }
        )
        Image(
            painter = painterResource(R.drawable.ic_plus),
            contentDescription = stringResource(R.string.L_ADD),
            modifier = Modifier
                .constrainAs(icon) {
                    centerHorizontallyTo(parent)
                    bottom.linkTo(parent.bottom)
                }
                .size(12.dp)
        )
    }
}

@Composable
private fun Tips(
    modifier: Modifier = Modifier,
    tips: SelectableLiveTagItem,
    onClick: (String) -> Unit
) {
    // A light gray at 80% opacity, so content behind the bubble shows through.
    val background = Color(0xFFECECEC).copy(alpha = 0.8f)
    // The click is added only when a campaign URL exists and the type is EVENT or HOT. The
    // caller's modifier comes after, so its constraints and alpha wrap the clickable bubble.
    BubbleBox(
        modifier = Modifier
            .then(
                if (tips.campaignUrl.isNullOrEmpty() ||
                    (tips.type != LiveTagType.EVENT && tips.type != LiveTagType.HOT)
                ) Modifier
                else Modifier.clickable { onClick(tips.campaignUrl) }
            )
            .then(modifier),
        color = background
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp, 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // For other types the caption is a single space, which still lays out one line of
            // text, so the bubble keeps a height.
            Text(
                text = getTipsText(tips.type) ?: " ",
                style = AppTheme.typography.caption,
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Icon is sized to match the caption's font size
            if (!tips.campaignUrl.isNullOrEmpty()) Image(
                painter = painterResource(R.drawable.ic_tips),
                contentDescription = null,
                modifier = Modifier.size(with(LocalDensity.current) { AppTheme.typography.caption.fontSize.toDp() })
            )
        }
    }
}

/**
 * Must be composable because stringResource reads resources from the composition. It returns null
 * for every type except EVENT and HOT.
 */
@Composable
private fun getTipsText(type: LiveTagType): String? = when (type) {
    LiveTagType.EVENT -> stringResource(R.string.L_EVENT_LIVE_TAG)
    LiveTagType.HOT -> stringResource(R.string.L_HOT_LIVE_TAG)
    else -> null
}
