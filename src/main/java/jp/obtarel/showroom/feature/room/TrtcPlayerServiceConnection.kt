package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.os.IBinder
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePlayer
import service.BoundServiceConnection

class TrtcPlayerServiceConnection(serviceClass: Class<TRTCLivePlayer>) : BoundServiceConnection<TRTCLivePlayer>(serviceClass) {
    /**
     * Behaves exactly like BoundServiceConnection; the override adds no steps.
     */
    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        super.onServiceConnected(componentName, iBinder)
    }
}
