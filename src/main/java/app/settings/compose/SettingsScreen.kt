/*
 * Draws the settings list as one scrolling column of toggles and dialog rows, and writes each
 * toggle straight to its SettingsPref preference. Toggle states are Compose states seeded from the
 * preferences. Flipping a toggle updates its state, stores the new value, then calls the matching
 * callback, so the caller reacts only after the store. The comment size and theme rows store
 * nothing themselves. Each passes a key, a title, the current value and the entry and value arrays
 * to onShowDialog, and the notification row only calls back.
 */
package app.settings.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import compose.components.safeDrawingPaddingBottom
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.SettingsPref

/**
 * Each on...Changed lambda takes no arguments. By the time it runs, the new value has already been
 * passed to the preference's put, so a caller that needs the value reads it from there.
 */
@Composable
fun SettingsScreen(
    showStory: Boolean,
    onPlaybackChanged: () -> Unit,
    onPacketChanged: () -> Unit,
    onBatteryChanged: () -> Unit,
    onGiftChanged: () -> Unit,
    onEventChanged: () -> Unit,
    onSoundChanged: () -> Unit,
    onStoryChanged: () -> Unit,
    onNotificationClick: () -> Unit,
    onShowDialog: (String, String, String, Array<String>, Array<String>) -> Unit,
) {
    // The dialog rows' click lambdas also capture context. They read titles and string arrays at
    // click time, not at composition.
    val context = LocalContext.current
    // A new SettingsPref is built on every recomposition. The remembered states below still read
    // it only on first composition.
    val pref = SettingsPref(context)

    // remember has no keys, so each switch reads its preference once, when the screen enters
    // composition. Later writes made outside these switches are not picked up until the screen is
    // composed again.
    val backgroundPlayback = remember { mutableStateOf(pref.enableBackgroundPlayback().get()) }
    val packetSaver = remember { mutableStateOf(pref.enablePacketSaver().get()) }
    val batterySaver = remember { mutableStateOf(pref.enableBatterySaver().get()) }
    val giftAnimation = remember { mutableStateOf(pref.enableGiftAnimation().get()) }
    val eventAnimation = remember { mutableStateOf(pref.enableEventAnimation().get()) }
    val soundEffect = remember { mutableStateOf(pref.soundEffect().get()) }
    val storyVisible = remember { mutableStateOf(pref.visibleStory().get()) }

    // verticalScroll lets the rows scroll when they are taller than the screen.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SettingHeaderItem(stringResource(R.string.L_SETTINGS_PLAYBACK))
        // Inside onCheckedChange the state is set first so the switch redraws in its new position,
        // then put stores it, then the callback runs. The switches below repeat this order, each
        // with its own state and preference.
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_BACKGROUND_PLAYBACK),
            description = stringResource(R.string.L_SETTING_BACKGROUND_PLAYBACK_DESC),
            checked = backgroundPlayback.value,
            onCheckedChange = { enabled ->
                backgroundPlayback.value = enabled
                pref.enableBackgroundPlayback().put(backgroundPlayback.value)
                onPlaybackChanged.invoke()
            },
        )
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_PACKET_SAVER),
            description = stringResource(R.string.L_SETTING_PACKET_SAVER_DETAIL),
            checked = packetSaver.value,
            onCheckedChange = { enabled ->
                packetSaver.value = enabled
                pref.enablePacketSaver().put(packetSaver.value)
                onPacketChanged.invoke()
            },
        )
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_BATTERY_SAVER),
            description = stringResource(R.string.L_SETTING_BATTERY_SAVER_DETAIL),
            checked = batterySaver.value,
            onCheckedChange = { enabled ->
                batterySaver.value = enabled
                pref.enableBatterySaver().put(batterySaver.value)
                onBatteryChanged.invoke()
            },
        )
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_GIFT_ANIMATION_ENABLE),
            description = stringResource(R.string.L_SETTING_GIFT_ANIMATION_ENABLE_DESC),
            checked = giftAnimation.value,
            onCheckedChange = { enabled ->
                giftAnimation.value = enabled
                pref.enableGiftAnimation().put(giftAnimation.value)
                onGiftChanged.invoke()
            },
        )
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_EVENT_ANIMATION_ENABLE),
            description = stringResource(R.string.L_SETTING_EVENT_ANIMATION_ENABLE_DESC),
            checked = eventAnimation.value,
            onCheckedChange = { enabled ->
                eventAnimation.value = enabled
                pref.enableEventAnimation().put(eventAnimation.value)
                onEventChanged.invoke()
            },
        )
        // The current value is read from the preference at click time, not from composed state, so
        // the dialog opens on whatever was stored last. The labels and stored values go to
        // onShowDialog as two separate resource arrays, in that order. This row's summary is fixed
        // text; unlike the theme row, it does not show the stored value.
        RenderSettingListItem(
            title = stringResource(R.string.L_SETTING_COMMENT_SIZE),
            summary = stringResource(R.string.L_SETTING_COMMENT_SIZE_DESC),
            onClick = {
                onShowDialog.invoke(
                    pref.commentSizeRate().key,
                    context.getString(R.string.L_SETTING_COMMENT_SIZE),
                    pref.commentSizeRate().get(),
                    context.resources.getStringArray(R.array.comment_size_entries),
                    context.resources.getStringArray(R.array.comment_size_values),
                )
            },
        )
        SettingsSwitchItem(
            title = stringResource(R.string.L_SETTING_SOUND_EFFECT),
            description = stringResource(R.string.L_SETTING_SOUND_EFFECT_DESC),
            checked = soundEffect.value,
            onCheckedChange = { enabled ->
                soundEffect.value = enabled
                pref.soundEffect().put(soundEffect.value)
                onSoundChanged.invoke()
            },
        )
        // When showStory is false the toggle is omitted, but storyVisible is still read from the
        // preference, so its stored value is kept.
        if (showStory) {
            // The story switch follows the same state, put, callback order as the switches above.
            SettingsSwitchItem(
                title = stringResource(R.string.L_SETTINGS_STORY),
                description = stringResource(R.string.L_SETTING_STORY_DESC),
                checked = storyVisible.value,
                onCheckedChange = { enabled ->
                    storyVisible.value = enabled
                    pref.visibleStory().put(storyVisible.value)
                    onStoryChanged.invoke()
                },
            )
        }
        // The divider separates the rows above from the Other section that follows.
        Divider()
        SettingHeaderItem(stringResource(R.string.L_OTHER))
        RenderSettingListItem(
            title = stringResource(R.string.L_SETTING_THEME),
            summary = when (pref.theme().get()) {
                stringResource(R.string.theme_setting_light) -> stringResource(R.string.L_SETTING_THEME_LIGHT)
                stringResource(R.string.theme_setting_dark) -> stringResource(R.string.L_SETTING_THEME_DARK)
                else -> stringResource(R.string.L_SETTING_THEME_DEFAULT)
            },
            onClick = {
                onShowDialog.invoke(
                    pref.theme().key,
                    context.getString(R.string.L_SETTING_THEME),
                    pref.theme().get(),
                    context.resources.getStringArray(R.array.theme_setting_entries),
                    context.resources.getStringArray(R.array.theme_setting_values),
                )
            },
        )
        // This row stores no value. Its trailing lambda is the click handler and only forwards to
        // onNotificationClick.
        RenderSettingItem(
            title = stringResource(R.string.L_SETTING_NOTIFICATION),
        ) {
            onNotificationClick.invoke()
        }
        // This keeps the last row clear of the bottom safe-drawing inset when scrolled to the end.
        Spacer(modifier = Modifier.safeDrawingPaddingBottom())
    }
}
