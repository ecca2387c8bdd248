/*
 * Shows the app settings as a Compose screen and reports each setting change to analytics.
 * onCreateView creates the preference store, reads the remote flag for the story option once, and
 * hosts RenderScreen in a ComposeView whose reference it keeps. Each toggle callback takes no
 * value from the screen, so it reads the current preference itself and sends a log. The
 * notification row opens the system notification page for this app, and list rows open a selection
 * dialog owned by this fragment. updateScreen only has an effect after onCreateView has stored the
 * view.
 */
package jp.obtarel.showroom.feature.settings

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import analytics.AppLogger
import analytics.SettingStoryLogger
import app.config.RemoteConfig
import app.settings.compose.SettingsScreen
import app.theme.Theme
import dialogs.BaseFragment
import jp.obtarel.showroom.common.logger.applog.log.SettingLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog
import jp.obtarel.showroom.pref.SettingsPref

class SettingsFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; the companion helpers read it, which is sound only because their
     * callbacks come from the screen composed after that assignment.
     */
    private lateinit var settingsPref: SettingsPref
    private var composeView: ComposeView? = null
    /**
     * Read only when the view is created, so a changed remote value appears only after the view is
     * rebuilt.
     */
    private var storyEnabled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        settingsPref = SettingsPref(requireContext())
        storyEnabled = RemoteConfig.getInstance().getBoolean("android_story_enable")
        // Keeps the view so updateScreen can replace its content later.
        return ComposeView(requireContext()).also { composeView = it }.apply {
            // Names the fragment explicitly because inside apply the implicit receiver is the
            // ComposeView.
            setContent { Theme { this@SettingsFragment.RenderScreen() } }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.sendLog(ViewLog("application_settings"))
    }

    @Composable
    fun RenderScreen() {
        // storyEnabled is passed as a plain value, not Compose state, so the screen sees a new
        // value only after updateScreen or a new view.
        SettingsScreen(
            showStory = storyEnabled,
            onPlaybackChanged = { logBackgroundPlayback() },
            onPacketChanged = { logPacketSaver() },
            onBatteryChanged = { logBatterySaver() },
            onGiftChanged = { logGiftAnimation() },
            onEventChanged = { logEventAnimation() },
            onSoundChanged = { logSoundEffect() },
            onStoryChanged = { applyStoryVisibility() },
            onNotificationClick = { openNotificationSettings() },
            onShowDialog = { prefKey, title, currentValue, entries, entryValues ->
                showSelectionDialog(prefKey, title, currentValue, entries, entryValues)
            },
        )
    }

    /**
     * Does nothing while composeView is still null, before onCreateView. It does not re-read the
     * remote flag.
     */
    fun updateScreen() {
        composeView?.setContent {
            Theme { RenderScreen() }
        }
    }

    /**
     * These are extensions on the fragment inside its own class, so they can use the private
     * settingsPref.
     */
    companion object {
        /**
         * Each log helper sends the value read from the preference at callback time, paired with a
         * fixed setting key.
         */
        private fun SettingsFragment.logBackgroundPlayback() {
            val enabled = settingsPref.enableBackgroundPlayback().get()
            AppLogger.sendLog(SettingLog("", "background_playback", enabled))
        }

        private fun SettingsFragment.logPacketSaver() {
            val enabled = settingsPref.enablePacketSaver().get()
            AppLogger.sendLog(SettingLog("", "packet_saver", enabled))
        }

        private fun SettingsFragment.logBatterySaver() {
            val enabled = settingsPref.enableBatterySaver().get()
            AppLogger.sendLog(SettingLog("", "battery_saver", enabled))
        }

        private fun SettingsFragment.logGiftAnimation() {
            val enabled = settingsPref.enableGiftAnimation().get()
            AppLogger.sendLog(SettingLog("", "gift_animation", enabled))
        }

        private fun SettingsFragment.logEventAnimation() {
            val enabled = settingsPref.enableEventAnimation().get()
            AppLogger.sendLog(SettingLog("", "event_animation", enabled))
        }

        private fun SettingsFragment.logSoundEffect() {
            val enabled = settingsPref.soundEffect().get()
            AppLogger.sendLog(SettingLog("", "sound_effect", enabled))
        }

        private fun SettingsFragment.applyStoryVisibility() {
            // A true value logs the story as on, and false logs it as off.
            if (settingsPref.visibleStory().get()) {
                SettingStoryLogger.logStoryOn()
            } else {
                SettingStoryLogger.logStoryOff()
            }
        }

        private fun SettingsFragment.openNotificationSettings() {
            val intent = Intent().apply {
                // The platform app-notification-settings action; the package extra picks which
                // app's page opens.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("android.provider.extra.APP_PACKAGE", requireContext().packageName)
            }
            startActivity(intent)
        }

        private fun SettingsFragment.showSelectionDialog(
            prefKey: String,
            title: String,
            currentValue: String,
            entries: Array<String>,
            entryValues: Array<String>,
        ) {
            // Uses childFragmentManager so the dialog belongs to this fragment rather than to the
            // activity.
            SettingListDialogFragment.newInstance(prefKey, title, currentValue, entries, entryValues)
                .showOnce(childFragmentManager)
        }
    }
}
