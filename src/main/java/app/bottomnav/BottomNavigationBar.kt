/*
 * Draws the app's bottom navigation bar and picks one of three layouts from the kind of user in
 * BottomNavigationUiState: guest, logged-in user, or room owner. Every layout passes the selected
 * button to each item so it can show its state, and sends item taps back through onItemClick. Only
 * the room-owner layout keeps its own state: a local open or closed flag for an overlay menu. The
 * broadcast button opens that menu, and the backdrop, the close button, an entry tap or the system
 * back button closes it. Entry taps also pass the entry's URL to onWelriVelClick.
 */
package app.bottomnav

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import analytics.HomeEventTracker
import app.bottomnavigation.BottomNavigation
import app.bottomnavigation.BottomNavigationButton
import app.bottomnavigation.WelriVelItem
import app.bottomnavigation.WelriVelItemClose
import app.bottomnavigation.broadcastItem
import app.bottomnavigation.classicRankingItem
import app.bottomnavigation.eventItem
import app.bottomnavigation.followItem
import app.bottomnavigation.homeItem
import app.bottomnavigation.notLoggedInFollowItem
import app.bottomnavigation.salonItem
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

@Composable
fun BottomNavigationBar(
    uiState: BottomNavigationUiState,
    onItemClick: (button: BottomNavigationButton) -> Unit,
    onWelriVelClick: (String) -> Unit
) {
    // The box fills the screen and puts its content at the bottom, so the bar sits at the bottom
    // edge and the room owner overlay still has the whole screen to cover.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        // The type is bound to a value because the room-owner branch needs the RoomOwner fields
        // (broadcast style, room id and menu entries), not just which kind of user it is.
        when (val type = uiState.bottomNavigationType) {
            is BottomNavigationType.Guest -> GuestBottomNavigation(
                selectedButton = uiState.selectedButton,
                onItemClick = onItemClick
            )

            is BottomNavigationType.User -> UserBottomNavigation(
                selectedButton = uiState.selectedButton,
                onItemClick = onItemClick
            )

            is BottomNavigationType.RoomOwner -> RoomOwnerBottomNavigation(
                selectedButton = uiState.selectedButton,
                type = type,
                onItemClick = onItemClick,
                onWelriVelClick = onWelriVelClick,
            )
        }
    }
}

@Composable
fun RoomOwnerBottomNavigation(
    selectedButton: BottomNavigationButton,
    type: BottomNavigationType.RoomOwner,
    onItemClick: (BottomNavigationButton) -> Unit,
    onWelriVelClick: (String) -> Unit
) {
    // The menu flag is remembered inside this composable and is not kept in uiState, so it resets
    // to closed whenever this layout leaves composition, for example when the user type changes.
    val menuOpen = remember { mutableStateOf(false) }
    val isMenuOpen = menuOpen.isMenuOpen()

    // The handler is on only while the menu is open, so back closes the menu first; when the menu
    // is closed, back goes to the app's usual handling.
    BackHandler(isMenuOpen) {
        menuOpen.setMenuOpen(isOpen = false)
    }

    BottomNavigation {
        homeItem(
            state = selectedButton,
            onClick = onItemClick
        )
        // Room owners see one ranking tab, chosen by their broadcast style and always labelled
        // with the ranking string, while guests and users see both the classic and the salon
        // items.
        when (type.broadcastStyle) {
            BroadcastStyle.SALON -> salonItem(
                state = selectedButton,
                onClick = onItemClick,
                label = stringResource(id = R.string.L_RANKING)
            )

            BroadcastStyle.CLASSIC -> classicRankingItem(
                state = selectedButton,
                onClick = onItemClick,
                label = stringResource(id = R.string.L_RANKING)
            )
        }
        // The broadcast button never calls onItemClick and so never changes the selected tab; it
        // records the tap with the owner's room id and then opens the menu.
        broadcastItem {
            HomeEventTracker.sendBroadcastButtonClick(roomId = type.roomId)
            menuOpen.setMenuOpen(isOpen = true)
        }
        followItem(
            state = selectedButton,
            onClick = onItemClick
        )
        eventItem(
            state = selectedButton,
            onClick = onItemClick
        )
    }

    // The backdrop and the menu fade in and out together. Both are laid out after the bar, so they
    // draw on top of it.
    AnimatedVisibility(
        visible = menuOpen.isMenuOpen(),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        // Dimmed backdrop; tapping it closes the menu
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        menuOpen.setMenuOpen(isOpen = false)
                    }
                )
        )
        // The menu is placed at the bottom-right corner, inside the system navigation bar inset
        // and 10dp from the right edge.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(end = 10.dp),
            contentAlignment = Alignment.BottomEnd
        ) {
            // The 45dp bottom padding lifts the menu up from the bottom of the screen.
            Column(
                modifier = Modifier
                    .padding(bottom = 45.dp)
                    .background(Color.LightGray),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.End
            ) {
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalAlignment = Alignment.End
                ) {
                    // The reversed list is rebuilt only when the entry list changes. Because it is
                    // reversed, the first entry is drawn last, just above the close button. For
                    // example, [A, B, C] shows C, B, A from top to bottom.
                    val menuItems = remember(type.welriVelItems) {
                        type.welriVelItems.reversed()
                    }
                    // Each entry closes the menu before it passes its URL on, so the overlay is
                    // already dismissed when the caller acts on the URL.
                    menuItems.forEach { item ->
                        WelriVelItem(
                            icon = item.icon,
                            text = item.label,
                            onClick = {
                                menuOpen.setMenuOpen(isOpen = false)
                                onWelriVelClick(item.url)
                            }
                        )
                    }
                }
                // The close button is below all the entries and only closes the menu.
                WelriVelItemClose(
                    onClick = {
                        menuOpen.setMenuOpen(isOpen = false)
                    }
                )
            }
        }
    }

}

@Composable
fun GuestBottomNavigation(
    selectedButton: BottomNavigationButton,
    onItemClick: (BottomNavigationButton) -> Unit
) {
    BottomNavigation {
        homeItem(
            state = selectedButton,
            onClick = onItemClick
        )
        // Guests and users both see the classic and the salon ranking items, with their own
        // default labels.
        classicRankingItem(
            state = selectedButton,
            onClick = onItemClick
        )
        salonItem(
            state = selectedButton,
            onClick = onItemClick
        )
        // The not-logged-in follow item gets no selected state, so it is drawn the same whatever
        // button is selected.
        notLoggedInFollowItem(
            onClick = onItemClick
        )
        eventItem(
            state = selectedButton,
            onClick = onItemClick
        )
    }
}

@Composable
fun UserBottomNavigation(
    selectedButton: BottomNavigationButton,
    onItemClick: (BottomNavigationButton) -> Unit
) {
    BottomNavigation {
        homeItem(
            state = selectedButton,
            onClick = onItemClick
        )
        classicRankingItem(
            state = selectedButton,
            onClick = onItemClick
        )
        salonItem(
            state = selectedButton,
            onClick = onItemClick
        )
        // The only difference from the guest layout is this follow item, which gets the selected
        // state.
        followItem(
            state = selectedButton,
            onClick = onItemClick
        )
        eventItem(
            state = selectedButton,
            onClick = onItemClick
        )
    }
}

/**
 * These helpers just read and write the menu flag's value. Because isMenuOpen reads the state
 * during composition, the caller recomposes when the flag changes.
 */
private fun MutableState<Boolean>.isMenuOpen(): Boolean = value

private fun MutableState<Boolean>.setMenuOpen(isOpen: Boolean) {
    value = isOpen
}
