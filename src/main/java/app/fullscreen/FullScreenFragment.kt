package app.fullscreen

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import jp.obtarel.showroom.feature.room.ShowRoomFragment

/**
 * The room's full-screen window. ShowRoomFragment lays it over its whole layout and hands it the
 * playback and gift changes while it is shown; it holds the room's video, with a progress bar
 * while playback is stopped.
 */
class FullScreenFragment : Fragment() {

    private var progressBar: ProgressBar? = null

    private val showRoomFragment: ShowRoomFragment?
        get() = parentFragment as? ShowRoomFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val frame = FrameLayout(inflater.context)
        frame.setBackgroundColor(Color.BLACK)
        frame.isClickable = true
        val progress = ProgressBar(inflater.context)
        progress.visibility = View.GONE
        frame.addView(
            progress,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        progressBar = progress
        return frame
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRoomFragment?.attachVideoViewTo(view as ViewGroup)
    }

    override fun onDestroyView() {
        showRoomFragment?.restoreVideoViewTo(view as? ViewGroup)
        progressBar = null
        super.onDestroyView()
    }

    fun onPlaybackStopped() {
        progressBar?.run {
            visibility = View.VISIBLE
            bringToFront()
        }
    }

    fun onPlaybackStarted() {
        progressBar?.visibility = View.GONE
    }

    /**
     * The room under this window keeps its gifts current while the window covers it.
     */
    fun updateGifts() {
        showRoomFragment?.roomFragment?.updateGifts()
    }
}
