/*
 * Draws a one-row header: a "previous" button, a centered card with a small image, and a "next"
 * button. ConstraintLayout anchors the card to both parent edges so it stays centered, then
 * attaches each button to one of the card's sides. Both buttons report the same owner id, and the
 * caller decides which owner to show next.
 */
package seltanix.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import compose.components.clickableSingle
import app.theme.SRThemeOld
import coil.compose.AsyncImage
import jp.obtarel.showroom.R

/**
 * Neither callback gets a direction or index, only the owneruserid it was given, so each caller
 * must work out its own neighbor from that id.
 */
@Composable
fun SeltaNixOwnerItemHeader(
    ownername: String = "",
    owneruserid: Long = 0,
    onPreviousClick: (Long) -> Unit,
    onNextClick: (Long) -> Unit
) {
    ConstraintLayout {
        val (previouscardiv, nameCardiv, nextcardiv) = createRefs()

        PreviousButton(
            modifier = Modifier
                .constrainAs(previouscardiv) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // The button's end is linked to the card's start, so it sits just left of the
                    // card however wide the card is.
                    end.linkTo(nameCardiv.start)
                }
                .clickableSingle(onClick = {
                    onPreviousClick(owneruserid)
                }, onLongClick = {})
        )

        Box(
            modifier = Modifier
                .padding(horizontal = 10.dp)
                .constrainAs(nameCardiv) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(SRThemeOld.getColors().cardBackground),
            contentAlignment = Alignment.Center,
        ) {
            AsyncImage(
                model = ownername,
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 3.dp, top = 3.dp, end = 3.dp)
                    .size(50.dp, 25.dp),
                contentScale = ContentScale.FillBounds,
                filterQuality = FilterQuality.Low
            )
        }

        NextButton(
            modifier = Modifier
                .constrainAs(nextcardiv) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    // This mirrors the previous button: it starts at the card's end, so the three
                    // parts sit in one row.
                    start.linkTo(nameCardiv.end)
                }
                .clickableSingle(onClick = {
                    onNextClick(owneruserid)
                }, onLongClick = {})
        )
    }
}

@Composable
fun NextButton(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // The icon comes before the label here, so it sits next to the central card, matching
        // PreviousButton's reversed order.
        Icon(
            painter = painterResource(R.drawable.ic_timeline_btn_next_post),
            contentDescription = stringResource(R.string.L_NEXT_POST),
            modifier = Modifier.size(20.dp),
            tint = SRThemeOld.getColors().iconTint
        )

        Text(text = stringResource(R.string.L_NEXT_POST), style = SRThemeOld.getTypography().buttonLabel)
    }
}

@Composable
fun PreviousButton(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    )
    {
        // The label comes first so the arrow icon ends up beside the card; the same string is both
        // the text and the icon description.
        Text(text = stringResource(R.string.L_PREVIOUS_POST), style = SRThemeOld.getTypography().buttonLabel)
        Icon(
            painter = painterResource(R.drawable.ic_timeline_btn_prev_post),
            contentDescription = stringResource(R.string.L_PREVIOUS_POST),
            modifier = Modifier.size(20.dp),
            tint = SRThemeOld.getColors().iconTint,
        )
    }
}
