/*
 * Binds MediaPlayerService_ through LocalServiceConnection and, on disconnect, clears the
 * service's playback listener after the base handling.
 */
package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import jp.obtarel.showroom.util.service.LocalServiceConnection

class MediaPlayerServiceConnection(serviceClass: Class<MediaPlayerService_>) : LocalServiceConnection<MediaPlayerService_>(serviceClass) {
    override fun onServiceDisconnected(componentName: ComponentName?) {
        super.onServiceDisconnected(componentName)
        // The ?. skips the call when service is null.
        service?.setPlaybackListener(null)
    }
}
