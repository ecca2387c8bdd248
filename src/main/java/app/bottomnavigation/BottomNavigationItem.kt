/*
 * Composables for the buttons of a bottom navigation bar. Each tab item maps one
 * BottomNavigationButton value to an icon and a label, shows itself as selected when the given
 * state equals that value, and reports that value through onClick. All tab items draw through
 * bottomNavigationItem, so the selected and unselected colors come from one place. broadcastItem
 * differs: it is a raised, unlabeled image with a no-argument callback and no selected state.
 */
package app.bottomnavigation

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.SRTheme
import jp.obtarel.showroom.R

/**
 * A null state matches no button, so the item is shown unselected.
 */
@Composable
internal fun homeItem(state: BottomNavigationButton?, onClick: (BottomNavigationButton) -> Unit) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_home,
        label = stringResource(R.string.L_HOME),
        selected = state == BottomNavigationButton.Home,
        onClick = { onClick(BottomNavigationButton.Home) }
    )
}

/**
 * Takes no state, so it is never shown as selected. It uses the same icon and label as followItem
 * but reports NotLoggedInFollow instead of Follow.
 */
@Composable
internal fun notLoggedInFollowItem(onClick: (BottomNavigationButton) -> Unit) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_follow,
        label = stringResource(R.string.L_FOLLOW_TITLE),
        selected = false,
        onClick = {
            onClick(BottomNavigationButton.NotLoggedInFollow)
        }
    )
}

/**
 * The label defaults to the string resource, and callers can pass their own text in its place.
 */
@Composable
internal fun salonItem(
    state: BottomNavigationButton?,
    onClick: (BottomNavigationButton) -> Unit,
    label: String = stringResource(R.string.L_SALON)
) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_salon,
        label = label,
        selected = state == BottomNavigationButton.Salon,
        onClick = { onClick(BottomNavigationButton.Salon) }
    )
}

/**
 * Not tied to BottomNavigationButton. The caller decides what a tap does, and the button never
 * shows as selected.
 */
@Composable
internal fun broadcastItem(onClick: () -> Unit) {
    Box(
        contentAlignment = Alignment.Center
    ) {
        // Offsetting by -12dp draws the image 12dp higher without changing the space it takes in
        // the row, so it sticks out above the other items. A 30dp corner radius on a 63dp square
        // (half of 63 is 31.5) leaves it almost round.
        Image(
            painter = painterResource(R.drawable.ic_fam),
            contentDescription = "",
            modifier = Modifier
                .size(63.dp)
                .offset(y = (-12).dp)
                .clip(RoundedCornerShape(30.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    onClick = onClick
                )
        )
    }
}

/**
 * Works the same way as salonItem: the label default can be replaced, and only ClassicRanking
 * shows as selected.
 */
@Composable
internal fun classicRankingItem(
    state: BottomNavigationButton?,
    onClick: (BottomNavigationButton) -> Unit,
    label: String = stringResource(R.string.L_CLASSIC)
) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_classic,
        label = label,
        selected = state == BottomNavigationButton.ClassicRanking,
        onClick = { onClick(BottomNavigationButton.ClassicRanking) }
    )
}

/**
 * Always uses the L_EVENT string as its label, and is selected only when the state is Event.
 */
@Composable
internal fun eventItem(
    state: BottomNavigationButton?,
    onClick: (BottomNavigationButton) -> Unit
) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_event,
        label = stringResource(R.string.L_EVENT),
        selected = state == BottomNavigationButton.Event,
        onClick = { onClick(BottomNavigationButton.Event) }
    )
}

/**
 * Only selected when the state is Follow, so the NotLoggedInFollow variant never highlights it.
 */
@Composable
internal fun followItem(state: BottomNavigationButton?, onClick: (BottomNavigationButton) -> Unit) {
    bottomNavigationItem(
        iconRes = R.drawable.ic_nav_follow,
        label = stringResource(R.string.L_FOLLOW_TITLE),
        selected = state == BottomNavigationButton.Follow,
        onClick = { onClick(BottomNavigationButton.Follow) }
    )
}

// Icon above its label; both use the accent color while the item is selected.
@Composable
internal fun bottomNavigationItem(
    @DrawableRes iconRes: Int,
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The order of modifiers matters. The clip comes before clickable, so the ripple stays inside
    // the rounded 20dp shape. The padding comes after clickable, so the 12dp around the icon and
    // label is part of the tap area and the ripple.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .padding(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The same selected test picks the color of both the icon tint and the text, so the two
        // always change together.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier.size(24.dp),
            tint = if (selected) SRTheme.colors.accent.primary else SRTheme.colors.content.inactive
        )
        Text(
            text = label,
            style = SRTheme.typography.caption.copy(
                color = if (selected) SRTheme.colors.accent.primary else SRTheme.colors.content.inactive,
                fontWeight = FontWeight.Bold
            )
        )
    }
}
