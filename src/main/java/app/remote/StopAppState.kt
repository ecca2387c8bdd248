/*
 * Three states: Idle, Stopping, and StopApp, which alone carries a StopAppResponse.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.StopAppResponse

sealed class StopAppState {
    object Idle : StopAppState()
    object Stopping : StopAppState()
    data class StopApp(val stopAppResponse: StopAppResponse) : StopAppState()
}
