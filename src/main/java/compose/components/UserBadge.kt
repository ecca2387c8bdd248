/*
 * Labels shown beside a user's name. Each UserBadgeType carries a string resource that UserBadge
 * renders in white on color35 with 2dp rounded corners.
 */
package compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.theme.color35
import jp.obtarel.showroom.R

/**
 * label is a string resource id, resolved at composition so it follows the current locale.
 */
enum class UserBadgeType(@StringRes val label: Int) {
    ROOM_OWNER(R.string.user_badge_room_owner),
}

/** A small label beside a user's name that tells what the user is, white on the accent color. */
@Composable
fun UserBadge(modifier: Modifier = Modifier, type: UserBadgeType, fontSize: TextUnit) = Text(
    text = stringResource(type.label),
    modifier = modifier
        .background(color35, RoundedCornerShape(2.dp))
        .padding(horizontal = 2.dp),
    color = Color.White,
    fontSize = fontSize,
)
