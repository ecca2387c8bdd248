package analytics

import android.os.Bundle
import app.di2.AppHolder
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The side menu's analytics events: an item chosen (by its URL path) and the drawer opened.
 */
object Analytics {

    fun trackMenuSelected(page: String) {
        FirebaseAnalytics.getInstance(AppHolder.app).logEvent("menu_selected", Bundle().apply { putString("page", page) })
    }

    fun trackDrawerOpened() {
        FirebaseAnalytics.getInstance(AppHolder.app).logEvent("drawer_opened", null)
    }
}
