// Stand-in for the ad SDK's network check that MaioBannerView asks (that part of the SDK is not in the project).
package unnamed

import android.content.Context
import android.net.ConnectivityManager

object NetworkChecker {
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return manager.getNetworkCapabilities(manager.activeNetwork) != null
    }
}
