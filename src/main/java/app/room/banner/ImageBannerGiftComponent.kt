/*
 * Draws a clickable gift ranking banner: a stretched background image with the ranking name
 * centered over it and, for a positive rank, a rank tag at the top end and an arrow at the end.
 * Every type except Standard also gets a row below it showing next-rank text. The image, name and
 * arrow all call the same callback. Both texts come from context-based helpers, each remembered
 * against the inputs it uses.
 */
package app.room.banner

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.GiftRankingType
import compose.components.clickableSingle as customClickable
import app.preliminary.formatRank
import app.preliminary.giftRankText

@Composable
public fun ImageBannerGiftComponent(
    higherGap: Int = 0,
    rank: Int = 0,
    type: GiftRankingType = GiftRankingType.None,
    name: String = "",
    onEventClick: () -> Unit = {}
) {

    val context = LocalContext.current

    // Recomputed only when rank changes; the helper turns the rank into the label shown in the
    // corner tag.
    val bannerTextResId by remember(rank) {
        derivedStateOf { formatRank(context, rank) }
    }

    // Standard rankings use their own artwork; every other type, including None, falls back to the
    // generic banner drawable.
    val bannerTexImage = if (type == GiftRankingType.Standard) {
        painterResource(id = R.drawable.gift_ranking_standard)
    } else {
        painterResource(id = R.drawable.gift_ranking)
    }

    Column {
        Box(
            modifier = Modifier
                .padding(start = 25.dp, top = 15.dp, end = 25.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center,
        ) {
            // FillBounds stretches the drawable to exactly full width by 106dp, so its aspect
            // ratio is not kept.
            Image(
                painter = bannerTexImage,
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(106.dp)
                    .clip(RoundedCornerShape(5.dp))
                    .customClickable(onClick = onEventClick) {},
                contentScale = ContentScale.FillBounds
            )

            // The Box stacks children, so this sits on the image; 40dp side padding keeps centered
            // names clear of the 25dp arrow.
            Text(
                text = name,
                style = SRTheme.typography.body.copy(
                    color = SRTheme.colors.greyLight.primary,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                ),
                modifier = Modifier
                    .padding(horizontal = 40.dp)
                    .customClickable(onClick = onEventClick) {}
            )
            // With the default rank of 0, or any negative rank, neither the tag nor the arrow is
            // drawn, but the image and name stay clickable.
            if (rank > 0) {
                // Remaining-time tag in the top-end corner of the banner
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .align(Alignment.TopEnd)
                        .clip(
                            RoundedCornerShape(
                                topStart = 0.dp,
                                topEnd = 5.dp,
                                bottomEnd = 0.dp,
                                bottomStart = 5.dp
                            )
                        )
                        .background(brush = SRTheme.colors.gradient.ranking.brush)
                        .padding(horizontal = 10.dp, vertical = 3.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = bannerTextResId,
                        style = SRTheme.typography.bodySSSBold.copy(color = SRTheme.colors.greyLight.primary),
                    )
                }
                // Clipping before the click modifier and padding after it give a 25dp circle with
                // the arrow drawn in the inner 15dp.
                Image(
                    painter = painterResource(id = R.drawable.arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .size(25.dp)
                        .clip(CircleShape)
                        .align(Alignment.CenterEnd)
                        .customClickable(onClick = onEventClick) {}
                        .padding(5.dp)
                )
            }
        }
        // Standard rankings show only the banner, with no next-rank row beneath it.
        if (type != GiftRankingType.Standard) {
            RowHeader(
                rank = rank,
                higherGap = higherGap,
                type = type,
            )
        }
    }
}

/**
 * Shows a fixed "Next" label followed by gradient text that giftRankText builds from the type,
 * rank and gap.
 */
@Composable
private fun RowHeader(
    higherGap: Int = 0,
    rank: Int = 0,
    type: GiftRankingType = GiftRankingType.None,
) {
    val context = LocalContext.current
    // Keyed on all three inputs, so a change in any of them rebuilds the text.
    val rankText by remember(higherGap, rank, type) {
        derivedStateOf { giftRankText(context, type, rank, higherGap) }
    }

    Row(
        modifier = Modifier
            .padding(start = 25.dp, top = 5.dp, end = 25.dp, bottom = 5.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = "Next", style = SRTheme.typography.bodySSS, modifier = Modifier.padding(end = 10.dp))
        // The weighted box takes all width left after the label, so long text wraps inside it
        // instead of pushing the row past its padding.
        Box(modifier = Modifier.weight(1f)) {
            // A fresh TextStyle is used so the gradient brush paints the glyphs, borrowing only
            // the font size of bodySSS.
            Text(
                text = rankText,
                style = TextStyle(
                    brush = SRTheme.colors.gradient.ranking.brush,
                    fontSize = SRTheme.typography.bodySSS.fontSize,
                    fontWeight = FontWeight.Bold,
                )
            )
        }
    }
}
