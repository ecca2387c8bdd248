package broadcast.menu

import jp.obtarel.showroom.feature.karaoke.KaraokePlayerUseCase
import karaoke.player.ReverbLevel

/**
 * The karaoke player's audio: the song and the microphone are mixed by the room's TRTC pusher,
 * which sends them with the live. Does nothing while the pusher is not bound.
 */
class KaraokePusherListener(private val fragment: BroadcastFragment) : KaraokePlayerUseCase.PlayerListener {

    private val pusher get() = fragment.pusherService

    // The pusher's audio engine reads in fixed frames; it has no buffer scale to set.
    override fun setFramesPerBufferScale(framesPerBufferScale: Float) = Unit

    override fun startPlayback(audioFilePath: String, time: Int, bgmVol: Int, micVol: Int, isLoopBack: Boolean, level: ReverbLevel) {
        pusher?.startAudioMixing(audioFilePath, time, bgmVol, micVol, isLoopBack, level.ordinal)
    }

    override fun onLoopBackChanged(isActive: Boolean) {
        pusher?.setBeautyEnabled(isActive)
    }

    override fun onBgmVolumeChanged(volume: Int) {
        pusher?.setBgmVolume(volume)
    }

    override fun onMicVolumeChanged(volume: Int) {
        pusher?.setMicVolume(volume)
    }

    override fun onReverbChanged(level: ReverbLevel) {
        pusher?.setBeautyLevel(level.ordinal)
    }

    override fun getCurrentPosition(): Int = pusher?.getPushTime()?.toInt() ?: 0

    override fun stopPlayback() {
        pusher?.stopPreview()
    }

    override fun deletePlayback() {
        pusher?.stopPreview()
    }
}
