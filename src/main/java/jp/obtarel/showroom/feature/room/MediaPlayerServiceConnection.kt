package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import service.BoundServiceConnection

class MediaPlayerServiceConnection(serviceClass: Class<MediaPlayerService_>) : BoundServiceConnection<MediaPlayerService_>(serviceClass) {
    override fun onServiceDisconnected(componentName: ComponentName?) {
        super.onServiceDisconnected(componentName)
        // The listener is cleared after the parent's disconnect handling has run.
        boundService.setListener(null)
    }
}
