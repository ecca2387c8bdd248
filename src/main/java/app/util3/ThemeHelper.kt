/*
 * Maps the stored theme setting to AppCompat's default night mode. It also keeps WebView
 * force-dark in line with the night mode currently reported by a context's configuration.
 */
package app.util3

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import jp.obtarel.showroom.R
import jp.obtarel.showroom.pref.SettingsPref

object ThemeHelper {
    @JvmStatic
    fun applyTheme(context: Context) {
        val pref = SettingsPref(context)
        val theme = pref.theme().get()
        // The stored value is compared with the localized light and dark labels. Any other value,
        // including one saved under a different label text, falls through to else.
        when {
            theme == context.getString(R.string.theme_setting_light) -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            theme == context.getString(R.string.theme_setting_dark) -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            else ->
                AppCompatDelegate.setDefaultNightMode(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM else AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY,
                )
        }
    }

    fun isSystemDarkMode(context: Context): Boolean {
        // The result reflects this context's configuration, so the night mode AppCompat has
        // applied to it counts, not only the device setting.
        val conf = context.resources.configuration
        // UI_MODE_NIGHT_MASK isolates the night bits of uiMode. For example, a value whose masked
        // bits equal UI_MODE_NIGHT_YES returns true.
        return (conf.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }

    @JvmStatic
    fun applyWebDarkMode(context: Context, webView: WebView) {
        webView.settings.apply {
            // Each setting is applied only if the installed WebView supports the feature.
            // Otherwise it is silently skipped.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(this, if (isSystemDarkMode(context)) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF)
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                WebSettingsCompat.setForceDarkStrategy(this, 1)
            }
        }
    }
}
