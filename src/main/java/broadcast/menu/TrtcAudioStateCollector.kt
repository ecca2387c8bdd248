/*
 * On each audio state emission, builds fresh video encoding parameters from the TRTC view model
 * and hands them to the pusher service when one exists.
 */
package broadcast.menu

import video.TrtcAudioState
import kotlinx.coroutines.flow.FlowCollector
import app.broadcasting.trtc.TrtcLivePusherViewModel

class TrtcAudioStateCollector(
    private val broadcast: BroadcastFragment,
    private val trtc: TrtcLivePusherViewModel
) : FlowCollector<TrtcAudioState> {

    override suspend fun emit(value: TrtcAudioState) {
        applyAudioState(value)
    }

    suspend fun applyAudioState(audio: TrtcAudioState) {
        // The emitted value does not shape the parameters; each emission only triggers a rebuild
        // from the view model.
        broadcast.pusherService?.setVideoEncParam(trtc.createVideoEncParam())
    }

}
