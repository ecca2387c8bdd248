/*
 * Builds an AppCompat dialog that draws edge to edge and applies status and navigation bar styling
 * from a SystemUiConfig while it is being constructed. newBuilder returns a Builder that defaults
 * to the full-screen dialog theme and a default config. build hands both to the private
 * createDialog, which calls the constructor. The init block then removes the title, lets content
 * draw behind the system bars and applies the contrast, bar-appearance and keyboard settings.
 */
package app.dialog2

import android.content.Context
import android.view.Window
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.ui.ext.isNavigationBarTranslucent
import app.util3.DeviceUtils
import app.util3.ThemeHelper
import jp.obtarel.showroom.R

class SystemUiDialog(
    context: Context,
    theme: Int,
    private val systemUIConfig: SystemUiConfig
) : AppCompatDialog(context, theme) {

    /**
     * Setters return the same builder. Each build call makes a new dialog, and every such dialog
     * gets the same config object.
     */
    data class Builder(
        var theme: Int = R.style.SRTheme_FullScreenDialog,
        var systemUIConfig: SystemUiConfig = SystemUiConfig()
    ) {
        fun withTheme(theme: Int) = apply { this.theme = theme }
        fun setSystemUiConfig(systemUIConfig: SystemUiConfig) =
            apply { this.systemUIConfig = systemUIConfig }

        fun build(context: Context) = createDialog(context, this)
    }

    /**
     * Has the same fields as SystemUiBottomSheet's config but is a separate type, so one cannot be
     * passed where the other is expected.
     */
    data class SystemUiConfig(
        var isAppearanceLightStatusBars: Boolean? = null,
        var isAppearanceLightNavigationBars: Boolean? = null,
        var statusBarContrastEnforced: Boolean = false,
        var navigationBarContrastEnforced: Boolean = false
    ) {
        fun withAppearanceLightStatusBars(isAppearanceLightStatusBars: Boolean) =
            apply {
                this.isAppearanceLightStatusBars = isAppearanceLightStatusBars
            }

        fun withAppearanceLightNavigationBars(isAppearanceLightNavigationBars: Boolean) =
            apply {
                this.isAppearanceLightNavigationBars = isAppearanceLightNavigationBars
            }

        fun withNavigationBarContrastEnforced(navigationBarContrastEnforced: Boolean) =
            apply {
                this.navigationBarContrastEnforced = navigationBarContrastEnforced
            }

        companion object {
            @JvmStatic
            fun createDefault(): SystemUiConfig = SystemUiConfig()
        }
    }

    /**
     * Runs in the constructor after the super call, when the window already exists. requestFeature
     * has to precede any content being set, so it cannot be moved later.
     */
    init {
        window?.apply {
            requestFeature(Window.FEATURE_NO_TITLE)
            // With decor fitting off, the dialog lays out under the system bars and its content
            // has to handle insets itself.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            if (DeviceUtils.isAndroid10OrLater()) {
                isStatusBarContrastEnforced = systemUIConfig.statusBarContrastEnforced
                isNavigationBarContrastEnforced = systemUIConfig.navigationBarContrastEnforced
            }
            val dialogWindow = this
            WindowInsetsControllerCompat(this, decorView).apply {
                // True when the system is not dark; null config fields fall back to it.
                val isSystemInDarkMode = !ThemeHelper.isSystemDarkMode(context)

                isAppearanceLightStatusBars =
                    systemUIConfig.isAppearanceLightStatusBars ?: isSystemInDarkMode
                // The navigation bar's appearance is set only when that bar is translucent.
                if (dialogWindow.isNavigationBarTranslucent()) {
                    isAppearanceLightNavigationBars =
                        systemUIConfig.isAppearanceLightNavigationBars ?: isSystemInDarkMode
                }
            }
            setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)
        }
    }

    companion object {

        @JvmStatic
        fun newBuilder() = Builder()

        private fun createDialog(context: Context, builder: Builder): SystemUiDialog {
            return SystemUiDialog(
                context = context,
                theme = builder.theme,
                systemUIConfig = builder.systemUIConfig
            )
        }
    }
}
