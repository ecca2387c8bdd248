/*
 * Applies status and navigation bar styling from its SystemUiConfig to a bottom sheet once the
 * sheet is attached to a window. The config is a mutable data class. Its with-methods set one
 * field and return the same instance for chaining. onAttachedToWindow reads the config to set
 * contrast enforcement, light-bar appearance and keyboard resizing.
 */
package app.dialog2

import android.content.Context
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.ext.isNavigationBarTranslucent
import app.util3.DeviceUtils
import app.util3.ThemeHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

class SystemUiBottomSheet(
    context: Context,
    theme: Int,
    private val systemUIConfig: SystemUiConfig,
) : BottomSheetDialog(context, theme) {

    data class SystemUiConfig(
        var isAppearanceLightStatusBars: Boolean? = null,
        var isAppearanceLightNavigationBars: Boolean? = null,
        var statusBarContrastEnforced: Boolean = false,
        var navigationBarContrastEnforced: Boolean = false,
    ) {
        fun withAppearanceLightStatusBars(isAppearanceLightStatusBars: Boolean): SystemUiConfig {
            this.isAppearanceLightStatusBars = isAppearanceLightStatusBars
            return this
        }

        fun withAppearanceLightNavigationBars(isAppearanceLightNavigationBars: Boolean): SystemUiConfig {
            this.isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
            return this
        }

        fun withNavigationBarContrastEnforced(navigationBarContrastEnforced: Boolean): SystemUiConfig {
            this.navigationBarContrastEnforced = navigationBarContrastEnforced
            return this
        }

        companion object {
            @JvmStatic
            fun createDefault(): SystemUiConfig = SystemUiConfig()
        }
    }

    /**
     * Runs at attach time, when the window and decor view exist; nothing is changed if the window
     * is null.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val window = window ?: return
        // The contrast-enforcement properties exist only from Android 10.
        if (DeviceUtils.isAndroid10OrLater()) {
            window.isStatusBarContrastEnforced = systemUIConfig.statusBarContrastEnforced
            window.isNavigationBarContrastEnforced = systemUIConfig.navigationBarContrastEnforced
        }
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // True when the system is not in dark mode, so a null config field picks
            // light-appearance bars in light mode and dark-appearance bars in dark mode.
            val isSystemInDarkMode = !ThemeHelper.isSystemDarkMode(context)
            isAppearanceLightStatusBars = systemUIConfig.isAppearanceLightStatusBars ?: isSystemInDarkMode
            // The navigation bar's appearance is set only when that bar is translucent; otherwise
            // its config value has no effect.
            if (window.isNavigationBarTranslucent()) {
                isAppearanceLightNavigationBars = systemUIConfig.isAppearanceLightNavigationBars ?: isSystemInDarkMode
            }
        }
        // Resizes the window so that content moves above the soft keyboard when it opens.
        window.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
    }
}
