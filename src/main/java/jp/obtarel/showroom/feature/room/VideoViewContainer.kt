/*
 * Hosts three surfaces from its inflated layout (videoView, newVideoView and previewView) and
 * keeps exactly one of them as its child, tracked as currentView. The show methods swap which
 * surface is the child. The attach methods move currentView out into another ViewGroup, and
 * resetCurrentView or restoreTo bring it back here. Which surface is current survives
 * instance-state saving as a name string in SavedState.
 */
package jp.obtarel.showroom.feature.room

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.databinding.VideoViewContainerBinding
import jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.VideoSourceView
import app.ui.ext.ViewUtils

class VideoViewContainer
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    // Inflation with attach set to true adds the layout here first. showVideoView in the init
    // block then clears whatever inflation added and keeps only videoView.
    private val binding = VideoViewContainerBinding.inflate(LayoutInflater.from(context), this, true)

    val videoView: SurfaceView get() = binding.remoteSurface
    val newVideoView: SurfaceView get() = binding.localSurface
    val previewView: VideoSourceView get() = binding.videoSource

    // Only the show methods assign it, and none assigns null, so after init it always holds one of
    // the three surfaces.
    var currentView: View? = null
        private set(value) {
            field = value
        }

    init {
        showVideoView()
    }

    // Maps currentView to the name stored in SavedState. A view matching none of the three falls
    // back to the video name.
    private val currentViewName: String?
        get() {
            return when (currentView) {
                videoView -> "current_view_video"
                newVideoView -> "current_view_new_video"
                previewView -> "current_view_preview"
                else -> "current_view_video"
            }
        }

    // Inverse of currentViewName. An unknown or null name, for example from a state that is not a
    // SavedState, shows videoView.
    private fun setCurrentView(name: String?) {
        Log.d("TAG", "setCurrentView")
        when (name) {
            "current_view_video" -> showVideoView()
            "current_view_new_video" -> showNewVideoView()
            "current_view_preview" -> showPreviewView()
            else -> showVideoView()
        }
    }

    // Applies to currentView itself when it is a SurfaceView. When it is a ViewGroup, it applies
    // only to its direct SurfaceView children; deeper descendants are not reached.
    private fun setZOrderOnTop(value: Boolean) {
        when (val view = currentView) {
            is SurfaceView -> {
                view.setZOrderOnTop(value)
            }
            is ViewGroup -> {
                for (i in (0 until view.childCount)) {
                    (view.getChildAt(i) as? SurfaceView)?.apply {
                        this.setZOrderOnTop(value)
                    }
                }
            }
            else -> {}
        }
    }

    // Detaches currentView from whatever parent holds it before adding it to dest, because Android
    // rejects adding a view that already has a parent.
    fun attachCurrentView(dest: ViewGroup) {
        currentView?.apply {
            (this.parent as? ViewGroup)?.removeView(this)
            dest.addView(this)
        }
    }

    // The same detaching rule applies to adds into this container, so addView(currentView) works
    // after the view was moved into another group.
    override fun addView(child: View?) {
        (child?.parent as? ViewGroup)?.removeView(child)
        super.addView(child)
    }

    // Brings currentView back as the sole child. Z-order on top is cleared and the view shown
    // again before it is re-added, undoing attachCurrentViewOnTop.
    fun resetCurrentView() {
        removeAllViews()
        setZOrderOnTop(false)
        currentView?.let { ViewUtils.show(it) }
        addView(currentView)
    }

    // Each show method clears the container first, so only the chosen surface remains as a child
    // before currentView is switched to it.
    fun showNewVideoView() {
        removeAllViews()
        addView(newVideoView)
        currentView = newVideoView
    }

    fun showPreviewView() {
        removeAllViews()
        addView(previewView)
        currentView = previewView

    }

    fun showVideoView() {
        removeAllViews()
        addView(videoView)
        currentView = videoView
    }

    // Clears this container, then raises the surface's Z-order and moves it into dest.
    // attachCurrentViewPlain does the same without changing Z-order.
    fun attachCurrentViewOnTop(dest: ViewGroup) {
        removeAllViews()
        setZOrderOnTop(true)
        attachCurrentView(dest)
    }

    fun attachCurrentViewPlain(dest: ViewGroup) {
        removeAllViews()
        attachCurrentView(dest)
    }

    /**
     * Adds the current surface again, so a newly connected player draws on a fresh surface.
     */
    fun reload() {
        resetCurrentView()
    }

    /**
     * The broadcaster's pusher is connected: its video source is shown.
     */
    fun onPusherConnected() {
        showPreviewView()
    }

    /**
     * Moves the current surface into dest.
     */
    fun attachTo(dest: ViewGroup) {
        attachCurrentViewPlain(dest)
    }

    /**
     * Takes the current surface back from dest.
     */
    fun restoreTo(dest: ViewGroup) {
        // dest.removeView does nothing if currentView is not its child. resetCurrentView's addView
        // also detaches it from any other parent before adding it here.
        dest.removeView(currentView)
        resetCurrentView()
    }

    // The wrapped parent state is handed to FrameLayout first, then the saved name picks the
    // surface. A state that is not a SavedState gives null to both, which ends on videoView.
    public override fun onRestoreInstanceState(state: Parcelable?) {
        val state = state as? SavedState
        super.onRestoreInstanceState(state?.parcelableState)
        setCurrentView(state?.getViewName())
    }

    public override fun onSaveInstanceState(): Parcelable {
        // Wraps the parent state together with the current surface's name.
        return SavedState(super.onSaveInstanceState(), currentViewName)
    }

    companion object

    // Carries the parent state and the surface name through a Parcel. writeToParcel and CREATOR
    // must keep the same order: parcelable first, string second.
    class SavedState : BaseSavedState {
        private val currentViewName: String?
        val parcelableState: Parcelable?

        constructor(state: Parcelable?, currentViewName: String?) : super(state) {
            parcelableState = state
            this.currentViewName = currentViewName
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(parcelableState, flags)
            dest.writeString(currentViewName)
        }

        /**
         * Equality and hashCode both use exactly the parent state and the name, so equal states
         * hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return when {
                other == null -> false
                this === other -> true
                other !is SavedState -> false
                parcelableState != other.parcelableState -> false
                currentViewName != other.currentViewName -> false
                else -> true
            }
        }

        override fun hashCode(): Int {
            var result = parcelableState?.hashCode() ?: 0
            result = 31 * result + (currentViewName?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SavedState(state=$parcelableState, currentViewName=$currentViewName)"
        }

        fun getViewName(): String? {
            return this.currentViewName
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    // Reads the parent state with this class's loader and then the name, mirroring
                    // writeToParcel.
                    return SavedState(
                        source.readParcelable<Parcelable>(SavedState::class.java.classLoader),
                        source.readString()
                    )
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
