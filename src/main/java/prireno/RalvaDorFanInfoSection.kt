/*
 * Renders a fan info block in Compose. A 50dp header row shows a tinted fan icon, a title pill and
 * either a room fan count or an empty gap. Below it, only when the count is visible, a fan power
 * row and a divider follow. FanInfoContent builds this from FanTitle, RoomFanAmount and FanPower.
 * These composables hold no state of their own: they read their parameters and pass the edit tap
 * to the caller's onEditClick.
 */
package prireno

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import compose.components.AppDivider
import compose.components.AppText
import app.theme.SRTheme
import app.theme.SRThemeOld
import app.util.formatCount
import jp.obtarel.showroom.R

/**
 * The single isFanAmountHidden flag controls both rows. When true, the header shows a gap instead
 * of the count, and the fan power row and divider are left out.
 */
@Composable
fun FanInfoContent(
    modifier: Modifier = Modifier,
    fanName: String,
    roomFanAmount: Int,
    isFanAmountHidden: Boolean,
    isEditable: Boolean,
    fanPower: Int,
    onEditClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(SRThemeOld.colors.sectionBackground),
        ) {
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .width(40.dp)
                    .height(40.dp)
                    .align(Alignment.CenterVertically),
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_active_fan),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Center),
                    colorFilter = ColorFilter.tint(SRThemeOld.colors.accent),
                )
            }
            Spacer(modifier = Modifier.width(8.dp))

            // As the only weighted child in the header, the title takes all width left over after
            // the fixed-width spacers, the icon box and the count or gap.
            FanTitle(
                modifier = Modifier
                    .weight(5f)
                    .align(Alignment.CenterVertically),
                fanTitle = fanName,
                isEditable = isEditable,
                onEditClick = onEditClick,
            )
            // The gap is 48dp wide, while RoomFanAmount is 12 + 20 + 8 + 28 + 20 = 88dp wide. So
            // hiding the count gives the title 40dp more room, but it still stops short of the
            // right edge.
            if (isFanAmountHidden) {
                Spacer(
                    modifier = Modifier.width(48.dp),
                )
            } else {
                RoomFanAmount(
                    modifier = Modifier.align(Alignment.CenterVertically),
                    roomFanAmount = roomFanAmount,
                )
            }
        }

        // This repeats the header's condition, so the fan power row and the divider appear or
        // vanish together with the count.
        if (!isFanAmountHidden) {
            FanPower(
                fanPower = fanPower
            )
            AppDivider()
        }
    }
}

@Composable
fun FanTitle(
    modifier: Modifier,
    fanTitle: String,
    isEditable: Boolean,
    onEditClick: () -> Unit,
) {
    // Modifier order matters here. Clip comes before background, so the fill gets rounded corners.
    // Clickable comes before padding, so the padded area also takes taps. With enabled tied to
    // isEditable, taps do nothing on a title that cannot be edited.
    ConstraintLayout(
        modifier = modifier
            .clip(RoundedCornerShape(5.dp))
            .background(SRThemeOld.colors.titleBackground)
            .height(28.dp)
            .clickable(enabled = isEditable, onClick = onEditClick)
            .padding(start = 4.dp, end = 9.dp),
    ) {
        // The two refs place the name text and the optional edit icon relative to each other
        // inside the pill.
        val (fanNameRef, fanNameEditRef) = createRefs()
        val fanNameStyle = SRThemeOld.typography.title.copy(color = SRThemeOld.colors.titleContent)
        Text(
            text = fanTitle,
            style = fanNameStyle,
            modifier = Modifier.constrainAs(fanNameRef) {
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                start.linkTo(parent.start)
                // The text ends at the edit icon's start and wraps its own width, so the name is
                // laid out to the left of the icon.
                end.linkTo(fanNameEditRef.start)
                width = Dimension.wrapContent
            },
        )
        // The edit icon is composed only for editable titles. This matches the clickable flag
        // above, so the icon and tap handling appear together.
        if (isEditable) {
            Icon(
                painter = painterResource(id = R.drawable.ic_active_fan_name_edit),
                contentDescription = null,
                modifier = Modifier.size(12.dp)
                    .constrainAs(fanNameEditRef) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        end.linkTo(parent.end)
                    },
                tint = SRThemeOld.colors.titleContent,
            )
        }
    }
}

/**
 * The row's total width is fixed at 88dp whatever the count is. This is what lets FanInfoContent
 * swap it for a constant-width gap.
 */
@Composable
fun RoomFanAmount(
    modifier: Modifier = Modifier,
    roomFanAmount: Int,
    textStyle: TextStyle = SRThemeOld.typography.amount,
) {
    Row(
        modifier = modifier,
    ) {
        Spacer(
            modifier = Modifier.width(12.dp)
        )
        Image(
            painter = painterResource(id = R.drawable.ic_profile_fan),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .size(20.dp),
            colorFilter = ColorFilter.tint(SRThemeOld.colors.accent),
        )
        Spacer(
            modifier = Modifier.width(8.dp)
        )
        // The count is drawn in a fixed 28dp box and centered. Its width therefore stays the same
        // as the number changes, and the header layout does not shift.
        AppText(
            modifier = Modifier.width(28.dp),
            text = formatCount(roomFanAmount),
            color = SRThemeOld.colors.accent,
            textAlign = TextAlign.Center,
            horizontalArrangement = Arrangement.Center,
            style = textStyle,
        )
        Spacer(
            modifier = Modifier.width(20.dp)
        )
    }
}

/**
 * The power value defaults to 0 when no value is passed.
 */
@Composable
fun FanPower(
    fanPower: Int = 0,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(8.dp))

        Box(
            modifier = Modifier
                .width(40.dp)
                .height(40.dp)
                .align(Alignment.CenterVertically),
        ) {
            // No size modifier is given, so the icon uses the painter's own size, centered in the
            // 40dp box.
            Image(
                painter = painterResource(id = R.drawable.ic_fan_power),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                colorFilter = ColorFilter.tint(SRTheme.colors.icon.primary),
            )
        }
        // The label's weight of 1 fills the free width, which pushes the value to the right,
        // followed by a 20dp end gap.
        Text(
            text = stringResource(id = R.string.L_FAN_POWER),
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            style = SRTheme.typography.body,
        )
        Spacer(modifier = Modifier.width(8.dp))
        // The value is shown with plain toString. It does not go through formatCount the way the
        // room fan count does.
        Text(
            text = fanPower.toString(),
            style = SRTheme.typography.body,
        )
        Spacer(modifier = Modifier.width(20.dp))
    }
}
