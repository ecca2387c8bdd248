package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import jp.obtarel.showroom.util.service.LocalServiceConnection

/**
 * Adds nothing; all binding behaviour comes from LocalServiceConnection.
 */
class TrtcPusherServiceConnection(serviceClass: Class<TRTCLivePusherService>) : LocalServiceConnection<TRTCLivePusherService>(serviceClass) {
}
