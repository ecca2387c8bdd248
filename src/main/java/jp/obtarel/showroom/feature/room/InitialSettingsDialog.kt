package jp.obtarel.showroom.feature.room

/**
 * The room's first-run settings; its pages are views that save what they show.
 */
class InitialSettingsDialog {
    /** A page whose settings are written when the dialog closes. */
    interface SettingsSaveable {
        fun saveSettings()
    }
}
