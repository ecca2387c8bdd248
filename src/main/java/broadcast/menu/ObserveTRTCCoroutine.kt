/*
 * Launches five coroutines in the given scope: one runs StartObserveTrtcContinuation, and the
 * others each collect one flow of the fragment's live-control view model (quality, mode, camera
 * switch, mute). They run concurrently with no ordering between them and stop when the scope is
 * cancelled.
 */
package broadcast.menu

import android.util.Log
import app.broadcasting.trtc.CameraMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class ObserveTRTCCoroutine(private val f: BroadcastFragment) {

    fun invoke(coroutineScope: CoroutineScope) {
        val viewModel = f.liveControlOf()
        val fragment = f

        coroutineScope.launch {
            StartObserveTrtcContinuation(viewModel, fragment).run()
        }

        coroutineScope.launch {
            viewModel.quality.collect(fragment.trtcAudioStateCollector(viewModel))
        }

        coroutineScope.launch {
            // The emitted value is ignored and the branch reads mode.value instead; the radio-mode
            // preference is written even when no preview view exists.
            viewModel.mode.collect {
                Log.d(
                    "TAG",
                    "[ TRTCPusherViewModel ] mode " + viewModel.mode.value.name
                )
                when (viewModel.mode.value) {
                    CameraMode.Camera -> {
                        fragment.previewViewOf()?.registerCameraFlow()
                        fragment.liveRoomPref.isRadioModeEnabled().put(false)
                    }

                    CameraMode.Radio -> {
                        fragment.previewViewOf()?.registerBitmapFlow()
                        fragment.liveRoomPref.isRadioModeEnabled().put(true)
                    }
                }
            }
        }

        coroutineScope.launch {
            // Each emission restarts the camera, whatever value it carries.
            viewModel.switchCameraFlow.collect {
                fragment.previewViewOf()?.startCamera()
            }
        }

        coroutineScope.launch {
            viewModel.muteFlow.collect {
                // The mute flag is passed through as is, unlike the inverted video flag.
                fragment.pusherServiceOf()?.setLocalAudioMuted(it)
            }
        }
    }
}
