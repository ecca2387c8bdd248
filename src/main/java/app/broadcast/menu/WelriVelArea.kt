/*
 * Builds a broadcaster's footer menu from a read-only BroadcastState and a FooterMenuCallbacks
 * bundle. WelriVelArea chooses the layout by orientation and renders GenreSection and then
 * SettingSection. Each section is a SectionLabel heading over a row of OwnerFooterMenuButton, and
 * each button forwards its tap to one callback in actions. Which buttons appear, and whether they
 * are enabled or selected, depends only on the state fields read here, chiefly isRadio.
 */
package app.broadcast.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.obtarel.showroom.R
import broadcast.BroadcastState

// Callbacks that do nothing.
public val defaultActions: FooterMenuCallbacks = FooterMenuCallbacks({}, {}, {}, {}, {}, {}, {}, {})

@Composable
public fun WelriVelArea(
    state: BroadcastState,
    actions: FooterMenuCallbacks,
) {
    // Portrait puts a 10dp gap between the sections. Landscape fills the width, centers both
    // sections and separates them with a 48dp divider that is pushed down 8dp.
    if (state.isPortrait) {
        // Sections stacked vertically
        Column {
            GenreSection(state, actions)
            Spacer(modifier = Modifier.height(10.dp))
            SettingSection(state, actions)
        }
    } else {
        // Sections side by side
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            GenreSection(state, actions)
            VerticalDivider(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .height(48.dp),
            )
            SettingSection(state, actions)
        }
    }
}

/**
 * The video and radio buttons get opposite enabled flags from isRadio, so exactly one of them is
 * enabled at any time.
 */
@Composable
private fun GenreSection(
    state: BroadcastState,
    actions: FooterMenuCallbacks,
) {
    // The badge is only shown for a positive count
    val partyBadgeText = state.collaborationBadgeCount?.takeIf { it > 0 }?.toString()
    Column {
        SectionLabel(R.string.L_BROADCAST_MENU_GENRE)
        Row {
            OwnerFooterMenuButton(
                R.drawable.start_live,
                R.string.L_OWNER_MENU_VIDEO,
                actions.onUseVideo,
                isEnabled = !state.isRadio,
            )
            OwnerFooterMenuButton(
                R.drawable.btn_broadcast_settings_radio_off,
                R.string.L_OWNER_MENU_RADIO,
                actions.onUseRadio,
                isEnabled = state.isRadio,
            )
            // partyBadgeText is "3" for a count of 3, and null for a null, zero or negative count.
            // The button is selected only while collaborationState is the Enabled case.
            OwnerFooterMenuButton(
                R.drawable.ic_party,
                R.string.L_COLLABORATION_LIVE,
                actions.onUseParty,
                isSelected = state.collaborationState is BroadcastState.CollaborationState.Enabled,
                badgeText = partyBadgeText,
            )
        }
    }
}

/**
 * Shared by both sections, so their headings get the same 18dp start indent and white bold 12sp
 * style. labelRes must be a string resource id, because it is resolved with stringResource.
 */
@Composable
private fun SectionLabel(labelRes: Int) {
    Text(
        text = stringResource(labelRes),
        modifier = Modifier.padding(start = 18.dp),
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
    )
}

/**
 * In radio mode the first part of the row holds a single image-choice button. Otherwise it holds
 * quality and camera, plus beautify when isEffectsEnabled is true.
 */
@Composable
private fun SettingSection(
    state: BroadcastState,
    actions: FooterMenuCallbacks,
) {
    Column {
        SectionLabel(R.string.L_OWNER_BROADCAST_SETTING)
        Row {
            if (state.isRadio) {
                OwnerFooterMenuButton(
                    R.drawable.btn_room_owner_menu_radio,
                    R.string.L_OWNER_MENU_CHOICE_RADIO_IMAGE,
                    actions.onImageSelect,
                )
            } else {
                OwnerFooterMenuButton(
                    R.drawable.btn_room_owner_menu_setting,
                    R.string.L_OWNER_MENU_QUALITY,
                    actions.onQuality,
                    isSelected = state.isQualitySelected,
                )
                OwnerFooterMenuButton(
                    R.drawable.btn_room_owner_menu_camera,
                    R.string.L_CAMERA,
                    actions.onCamera,
                )
                if (state.isEffectsEnabled) {
                    // The Box lets the badge overlap the beautify button. The badge is centered on
                    // the button's top, lifted 14dp so it sits above that edge, and sized 30 by
                    // 20dp. Its null contentDescription marks it as decorative for accessibility
                    // services.
                    Box {
                        OwnerFooterMenuButton(
                            R.drawable.btn_beautify,
                            R.string.L_BEAUTY_EFFECT,
                            actions.onBeautify,
                        )
                        if (state.showEffectBadge) {
                            Image(
                                painter = painterResource(R.drawable.ic_badge_new),
                                contentDescription = null,
                                modifier = Modifier
                                    .align(Alignment.TopCenter)
                                    .offset(y = (-14).dp)
                                    .size(width = 30.dp, height = 20.dp),
                            )
                        }
                    }
                }
            }
            // Sits outside the isRadio branch, so the welcome comment button closes the row in
            // both radio and video mode.
            OwnerFooterMenuButton(
                R.drawable.ic_welcome_comment,
                R.string.L_WELCOME_COMMENT,
                actions.onTelmeRex,
                elevation = 80.dp,
            )
        }
    }
}
