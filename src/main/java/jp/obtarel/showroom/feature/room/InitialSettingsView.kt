/*
 * Shows three switches for background playback, packet saver and battery saver, each seeded from
 * SettingsPref when the view is created. Toggling a switch changes only the switch. Values are
 * written back to the preferences only when the dialog calls saveSettings.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.SwitchCompat
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.SettingsPref

class InitialSettingsView(context: Context) :
    FrameLayout(context), InitialSettingsDialog.SettingsSaveable {
    /**
     * Built from the application context rather than the view's own context.
     */
    val settingsPref: SettingsPref = SettingsPref(context.applicationContext)
    val backgroundPlaybackSwitch: SwitchCompat
    val packetSaverSwitch: SwitchCompat
    val batterySaverSwitch: SwitchCompat

    init {
        // Inflating with this view as root attaches the layout to it, so the lookups below search
        // that attached tree.
        val root = View.inflate(context, R.layout.view_room_initial_settings, this)

        backgroundPlaybackSwitch = root.findViewById(R.id.background_playback_switch)
        backgroundPlaybackSwitch.isChecked = settingsPref.enableBackgroundPlayback().get()

        packetSaverSwitch = root.findViewById(R.id.packet_saver_switch)
        packetSaverSwitch.isChecked = settingsPref.enablePacketSaver().get()

        batterySaverSwitch = root.findViewById(R.id.battery_saver_switch)
        batterySaverSwitch.isChecked = settingsPref.enableBatterySaver().get()
    }

    override fun saveSettings() {
        // Each switch is written to the same preference it was read from in init.
        settingsPref.enableBackgroundPlayback().put(backgroundPlaybackSwitch.isChecked)
        settingsPref.enablePacketSaver().put(packetSaverSwitch.isChecked)
        settingsPref.enableBatterySaver().put(batterySaverSwitch.isChecked)
    }
}
