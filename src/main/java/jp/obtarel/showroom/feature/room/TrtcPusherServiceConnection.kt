package jp.obtarel.showroom.feature.room

import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import service.BoundServiceConnection

/**
 * Adds nothing; all binding behaviour comes from BoundServiceConnection.
 */
class TrtcPusherServiceConnection(serviceClass: Class<TRTCLivePusherService>) : BoundServiceConnection<TRTCLivePusherService>(serviceClass) {
}
