package app.base.core.platform.support

import android.content.Context
import android.content.SharedPreferences
import app.di2.AppHolder

/**
 * App-wide state kept across starts.
 */
class AppState(private val prefs: SharedPreferences) {

    /**
     * True once onboarding has been shown; it is shown on the first start only.
     */
    val isOnboardingBegun: Boolean
        get() = prefs.getBoolean(KEY_ONBOARDING_BEGUN, false)

    fun beginOnboarding() {
        prefs.edit().putBoolean(KEY_ONBOARDING_BEGUN, true).apply()
    }

    companion object {
        private const val KEY_ONBOARDING_BEGUN = "onboarding_begun"

        @JvmStatic
        val instance: AppState by lazy {
            AppState(AppHolder.app.getSharedPreferences("AppState", Context.MODE_PRIVATE))
        }
    }
}
