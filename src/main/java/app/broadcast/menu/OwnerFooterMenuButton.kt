/*
 * Draws one footer menu button as a fixed-size box holding a tinted icon above a small label, with
 * an optional background fill, a half-transparent, unclickable disabled state and an optional
 * round badge. The outer Box carries the state-driven modifiers, the Column stacks icon and label,
 * and the badge is drawn after the Column so it sits over it. Width can be overridden, but height
 * always comes from the private defaults object.
 */
package app.broadcast.menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import theme.badgeColor
import theme.disabledBackgroundColor
import theme.selectedColor

/**
 * 主播底栏菜单按钮：图标 + 文字，可选背景色与右上角角标。
 */
@Composable
fun OwnerFooterMenuButton(
    @DrawableRes iconResId: Int,
    @StringRes labelResId: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isSelected: Boolean = false,
    isEnabled: Boolean = true,
    activeColor: Color? = null,
    badgeText: String? = null,
    buttonSize: Dp = OwnerFooterMenuButtonDefaults.width,
    elevation: Dp = 0.dp,
) {
    // Selection only changes the tint, and the icon and label share it.
    val contentColor = if (isSelected) selectedColor else Color.White
    // 未指定背景色时不加背景；禁用时改用禁用背景色
    val background = if (activeColor == null) {
        Modifier
    } else if (isEnabled) {
        Modifier.background(activeColor, RoundedCornerShape(2.dp))
    } else {
        // The corner radius also depends on the enabled state: 2dp when enabled, 8dp when
        // disabled.
        Modifier.background(disabledBackgroundColor, RoundedCornerShape(8.dp))
    }
    Box(
        modifier = modifier
            .zIndex(elevation.value)
            .width(buttonSize)
            .height(OwnerFooterMenuButtonDefaults.height)
            .then(background)
            .alpha(if (isEnabled) 1.0f else 0.5f)
            .clickable(enabled = isEnabled, onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Vertical budget in the 52dp height: 4 + 18 (icon) + 8 + 8 (label bottom padding) =
            // 38dp, which leaves 14dp for the label text.
            Spacer(Modifier.height(4.dp))
            Image(
                painter = painterResource(iconResId),
                contentDescription = null,
                modifier = Modifier.size(28.dp, 18.dp),
                colorFilter = ColorFilter.tint(contentColor),
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(labelResId),
                modifier = Modifier.padding(bottom = 8.dp),
                color = contentColor,
                fontSize = 8.sp,
            )
        }
        // Both null and an empty string hide the badge, which is a 15dp circle inset 8dp from the
        // right edge.
        if (!badgeText.isNullOrEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 8.dp)
                    .size(15.dp)
                    .background(badgeColor, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = badgeText,
                    color = Color.White,
                    fontSize = 8.sp,
                )
            }
        }
    }
}

/**
 * Shared sizes, used for the default width and the fixed height.
 */
private object OwnerFooterMenuButtonDefaults {
    val height: Dp = 52.dp
    val width: Dp = 66.dp
}
