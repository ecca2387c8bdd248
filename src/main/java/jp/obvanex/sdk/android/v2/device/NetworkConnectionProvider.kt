/*
 * Classifies the active network once, at construction, as Wifi, Cellular or None using the
 * capabilities reported by ConnectivityManager.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import jp.obvanex.sdk.android.v2.IContextWrapper

@Suppress("DEPRECATION")
internal class NetworkConnectionProvider(contextWrapper: IContextWrapper) : INetworkConnectionProvider {
    override var networkType = NetworkConnectionType.None
    init {
        networkType = NetworkConnectionType.None
        val cm= contextWrapper.getContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetwork
        // When there is no active network, networkType stays None.
        if (activeNetwork != null) {
            var capabilities = cm.getNetworkCapabilities(activeNetwork)
            // Wi-Fi is tested first, so a network reporting both transports counts as Wifi. Null
            // capabilities or any other transport leave the type as None.
            if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                networkType = NetworkConnectionType.Wifi
            }else if(capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true){
                networkType = NetworkConnectionType.Cellular
            }
        }
    }
}
