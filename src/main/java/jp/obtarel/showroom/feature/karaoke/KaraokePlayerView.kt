package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.KaraokePlayerBaseBinding
import app.karaoke.viewmodel.KaraokePlayerViewModel
import karaoke.player.ReverbLevel

/**
 * The karaoke player's controls (play and stop, the two volumes, reverb and loop-back) bound to the
 * player's view model; each control reports to commandsDelegate, a tap on the player itself as onCheckAlert.
 */
class KaraokePlayerView(context: Context) : FrameLayout(context) {

    interface KaraokePlayerListener {
        fun play()
        fun stop()
        fun onCheckAlert()
        fun onBgmVolumeChanged(volume: Int)
        fun onMicVolumeChanged(volume: Int)
        fun onReverbChanged(reverb: ReverbLevel)
        fun onLoopBackChanged(isActive: Boolean)
    }

    private val binding = KaraokePlayerBaseBinding.inflate(LayoutInflater.from(context), this, true)

    var viewModel: KaraokePlayerViewModel? = null
        set(value) {
            field = value
            binding.setKaraokeState(value)
        }

    var commandsDelegate: KaraokePlayerListener? = null
        set(value) {
            field = value
            binding.setPlayerListener(value)
        }

    fun getBgmVolumeMax(): Int = VOLUME_MAX

    fun getMicVolumeMax(): Int = VOLUME_MAX

    private companion object {
        const val VOLUME_MAX = 100
    }
}
