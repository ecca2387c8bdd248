/*
 * Binds to the player service while started and hands it whichever surface holder is live, so the
 * video draws into this fragment's SurfaceView. The holder arrives from surfaceCreated and the
 * service from onServiceConnected, in either order, and each side checks for the other. Stopping
 * detaches the surface before unbinding. The visibility calls toggle the view, and streamingEnded
 * blocks any return to visible.
 */
package app.shop

import android.content.ComponentName
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import jp.obtarel.showroom.util.service.LocalServiceConnection

/**
 * The small live picture over the shop screens: the room's running MediaPlayerService draws into
 * this fragment's surface while it exists. It hides while the window insets (the keyboard) show,
 * and for good once the stream ends.
 */
open class PipFragment : Fragment(), SurfaceHolder.Callback {
    private var surfaceView: SurfaceView? = null
    private var holder: SurfaceHolder? = null
    private var streamingEnded = false

    private val connection = object : LocalServiceConnection<MediaPlayerService_>(MediaPlayerService_::class.java) {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            super.onServiceConnected(className, service)
            // This covers the case where the surface was created before the connection: the stored
            // holder is handed over once the service is known.
            holder?.let { this.service?.setSurfaceHolder(it) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        SurfaceView(inflater.context).also {
            it.holder.addCallback(this)
            surfaceView = it
        }

    override fun onStart() {
        super.onStart()
        connection.bind(requireContext())
    }

    override fun onStop() {
        // The surface is detached before unbind, while the service can still be reached.
        holder?.let { connection.service?.setSurfaceHolder(null) }
        connection.unbind(requireContext())
        super.onStop()
    }

    override fun onDestroyView() {
        surfaceView = null
        super.onDestroyView()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        connection.service?.setSurfaceHolder(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.holder = null
        connection.service?.setSurfaceHolder(null)
    }

    fun onInsetsVisible() {
        surfaceView?.visibility = View.GONE
    }

    fun onInsetsHidden() {
        // Only onStreamingEnded sets streamingEnded, and only to true. After that call the view
        // stays hidden through any later inset changes.
        if (!streamingEnded) surfaceView?.visibility = View.VISIBLE
    }

    fun onStreamingEnded() {
        streamingEnded = true
        surfaceView?.visibility = View.GONE
    }
}
