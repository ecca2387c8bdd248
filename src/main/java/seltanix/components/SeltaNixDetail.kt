/*
 * Draws a collapsible detail panel: a thumbnail, a one-line name and a subtitle of up to four
 * lines on the left, with a column of action buttons on the right, followed by an optional status
 * bar. The caller owns all state. Visibility, follow and live flags arrive as plain parameters,
 * and taps go back only through the three callbacks, so the panel changes only when the caller
 * passes new values. The animated panel and the status bar are separate children of the outer
 * column, so the status bar does not collapse with the panel.
 */
package seltanix.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage
import jp.obtarel.showroom.R
import theme.ButtonActiveColor
import theme.ButtonInactiveColor
import app.theme.SRThemeOld
import compose.components.RippleButton

/**
 * Every display parameter has a default, but the three callbacks do not, so callers must always
 * supply them; with only the callbacks given, visible and showStatusBar are both false and the
 * column stays empty.
 */
@Composable
fun SeltaNixDetail(
    modifier: Modifier = Modifier,
    imageUrl: String = "",
    name: String = "",
    subtitle: String = "",
    hideFollow: Boolean = false,
    visible: Boolean = false,
    isFollowing: Boolean = false,
    isLive: Boolean = false,
    showStatusBar: Boolean = false,
    onFollowClick: () -> Unit,
    onOnLiveClick: () -> Unit,
    onProfileClick: () -> Unit,
) {

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Entry grows the panel downward from its top edge and exit shrinks it toward its bottom
        // edge, both over 200 ms with linear easing, so open and close take the same time.
        AnimatedVisibility(
            visible = visible,
            enter = expandVertically(
                animationSpec = tween(200, easing = LinearEasing),
                expandFrom = Alignment.Top,
            ),
            exit = shrinkVertically(
                animationSpec = tween(200, easing = LinearEasing),
                shrinkTowards = Alignment.Bottom
            )
        ) {
            // One value drives both the subtitle's line limit and its reserved minimum height,
            // keeping the two in step when it changes.
            val maxLines = 4
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SRThemeOld.colors.detailBackground),
            ) {
                // The text constraints refer to buttonRef before the button column is declared;
                // the references are created together here, so they can be linked in any order.
                val (image, nickname, mContent, buttonRef) = createRefs()

                // Nickname row
                AsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 10.dp)
                        .size(56.dp, 31.dp)
                        .constrainAs(image) {
                            // The thumbnail is pinned to the top-left corner at a fixed size, so
                            // the text start edge never moves with image content.
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                    placeholder = painterResource(id = R.drawable.tmp_img)
                )
                Text(
                    text = name,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 5.dp, end = 5.dp)
                        .constrainAs(nickname) {
                            top.linkTo(parent.top)
                            start.linkTo(image.end)
                            end.linkTo(buttonRef.start)
                            // The width spans from the image's end to the button column's start,
                            // so a long name is cut with an ellipsis on one line instead of
                            // pushing the buttons aside.
                            width = Dimension.fillToConstraints
                        },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = SRThemeOld.typography.title.copy(fontSize = 16.sp)
                )

                // Padding comes before heightIn, so the minimum applies inside the padding. With a
                // body line height of 14, the text area is at least 14 × 4 = 56 dp tall, plus 10
                // dp of vertical padding; the number of the line height is reused directly as dp.
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .padding(start = 10.dp, top = 5.dp, end = 5.dp, bottom = 5.dp)
                        // Reserve room for maxLines lines of text
                        .heightIn(min = SRThemeOld.typography.body.lineHeight.value.dp * maxLines)
                        .constrainAs(mContent) {
                            top.linkTo(nickname.bottom)
                            start.linkTo(image.end)
                            // Tying the bottom to the parent lets this text's reserved height set
                            // the panel height, so short subtitles still leave the panel the same
                            // size.
                            bottom.linkTo(parent.bottom)
                            end.linkTo(buttonRef.start)
                            width = Dimension.fillToConstraints
                        },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = SRThemeOld.typography.body
                )

                Column(
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .constrainAs(buttonRef) {
                            // Linked to both the top and bottom of the parent, the buttons sit
                            // centred vertically beside the text, and the column's width decides
                            // where both texts end.
                            top.linkTo(parent.top)
                            end.linkTo(parent.end)
                            bottom.linkTo(parent.bottom)
                        },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // When hideFollow is set, the follow button is left out of the layout entirely
                    // rather than hidden. Otherwise its colour switches on isFollowing.
                    if (!hideFollow) {
                        RippleButton(
                            icon = R.drawable.btn_follow_off,
                            color = if (isFollowing) {
                                ButtonActiveColor
                            } else {
                                ButtonInactiveColor
                            },
                            onClick = onFollowClick
                        )
                    }

                    // Exactly one of the live or profile buttons is always shown, chosen only by
                    // isLive.
                    if (isLive) {
                        // 直播按钮 + 文字
                        Box(contentAlignment = Alignment.Center) {
                            // The button and its label share one Box, pinned to its top and bottom
                            // centre, so the Box takes the size of the larger child.
                            RippleButton(
                                modifier = Modifier.align(Alignment.TopCenter),
                                icon = R.drawable.btn_live,
                                color = ButtonActiveColor,
                                onClick = onOnLiveClick
                            )
                            Text(
                                text = stringResource(id = R.string.L_ONLIVE_ICON_TEXT),
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .align(Alignment.BottomCenter),
                                style = SRThemeOld.typography.caption.copy(color = ButtonActiveColor)
                            )
                        }
                    } else {
                        // 个人页面按钮
                        RippleButton(
                            icon = R.drawable.btn_profile,
                            color = SRThemeOld.colors.profileButton,
                            onClick = onProfileClick
                        )
                    }
                }
            }
        }

        // Placed outside AnimatedVisibility, the status bar shows whenever showStatusBar is set,
        // whatever visible is, and gets the same isLive flag as the buttons.
        if (showStatusBar) SeltaNixStatusBar(isLive = isLive)
    }

}
