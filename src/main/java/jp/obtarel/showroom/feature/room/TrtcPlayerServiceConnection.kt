/*
 * Binds a local connection typed to TRTCLivePlayer, so the held service is used as that player
 * class; the service class given to the constructor goes straight to LocalServiceConnection.
 */
package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.os.IBinder
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePlayer
import jp.obtarel.showroom.util.service.LocalServiceConnection

class TrtcPlayerServiceConnection(serviceClass: Class<TRTCLivePlayer>) : LocalServiceConnection<TRTCLivePlayer>(serviceClass) {
    /**
     * Behaves exactly like LocalServiceConnection; the override adds no steps.
     */
    override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
        super.onServiceConnected(componentName, iBinder)
    }
}
