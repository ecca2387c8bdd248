/*
 * Reacts to each capture state from the TRTC pusher by driving the broadcast fragment: stopping
 * the push, marking capture normal, clearing the preview, asking to resume or starting streaming,
 * with every state logged first.
 */
package broadcast.menu

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import app.broadcasting.trtc.CaptureState
import app.broadcasting.trtc.TrtcLivePusherViewModel

class TrtcStateCollector(
    private val broadcast: BroadcastFragment,
    private val trtc: TrtcLivePusherViewModel
) : FlowCollector<CaptureState> {

    override suspend fun emit(value: CaptureState) {
        handlePusherState(value)
    }

    suspend fun handlePusherState(state: CaptureState) {
        Log.d("TAG", "[ TRTCPusherViewModel ] $state")
        when (state) {
            CaptureState.Stopped -> {
                broadcast.stopPush()
                broadcast.setOnLiveFromThisDevice(false)
            }

            CaptureState.Normal -> {
                broadcast.onCaptureNormal()
            }

            // This error tears down more than Stopped: the streaming flag is written straight to
            // the data store, the preview is cleared and collaboration is turned off.
            CaptureState.ReadByteZeroError -> {
                broadcast.stopPush()
                broadcast.liveDataStore.setStreamingFromThisDevice(false)
                broadcast.showRoomFragment
                    ?.videoViewContainer?.previewView?.clear()
                trtc.setCollaborating(false)
            }

            CaptureState.ReadByteMinusError -> {
                broadcast.showResumeDialog()
            }

            CaptureState.Catch -> {
                // Streaming is skipped only in collaboration mode with live control already
                // entered; for example, collaboration mode with no entry yet still starts it.
                if (broadcast.isCollaborationMode.not()
                    || broadcast.liveControl.isEntered().not()
                ) {
                    broadcast.startTRTCLiveStreaming()
                }
            }
        }
    }

}
