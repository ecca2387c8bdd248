package jp.obtarel.showroom.feature.karaoke

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.databinding.KaraokePlayerBaseBinding
import app.karaoke.viewmodel.KaraokePlayerViewModel
import jp.obtarel.showroom.R
import karaoke.player.ReverbLevel

/**
 * The karaoke player's controls (play and stop, the two volumes, reverb and loop-back) bound to the
 * player's view model; each control reports to commandsDelegate. Its song-list button opens the music
 * dialog over the fragment whose view holds the player.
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

    init {
        findViewById<View>(R.id.show_dialog_button)?.setOnClickListener {
            MusicRootDialogFragment.show(FragmentManager.findFragment<Fragment>(this).childFragmentManager)
        }
    }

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
