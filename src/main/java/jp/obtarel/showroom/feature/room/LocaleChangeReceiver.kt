/*
 * Forwards system locale-change broadcasts to PlatformFunctions.onLocaleChanged.
 */
package jp.obtarel.showroom.feature.room

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import jp.obtarel.showroom.PlatformFunctions

class LocaleChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Any other action that reaches this receiver is ignored.
        if (Intent.ACTION_LOCALE_CHANGED == intent.action) {
            PlatformFunctions.onLocaleChanged()
        }
    }
}
