/*
 * Shows the fullscreen custom view that WebChromeClient hands over in a black FrameLayout added
 * straight to the activity's WindowManager, forces landscape, and tears it all down again on hide.
 * onShowCustomView fills the container, callback and saved orientation. onHideCustomView restores
 * the orientation, removes the window and notifies the callback. The activity is held weakly, so
 * neither method does anything once it has been cleared.
 */
package app.net

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.util3.DeviceUtils
import java.lang.ref.WeakReference
import ui.adapters.applyInsetsPadding

open class FullscreenChromeClient(
    activity: Activity?,
) : WebChromeClient() {
    private val activityRef = WeakReference(activity)
    private var customViewCallback: CustomViewCallback? = null

    /**
     * フルスクリーン表示時にコンテナViewとして使用する
     */
    private var customViewContainer: ViewGroup? = null

    /**
     * フルスクリーン表示時に元に戻すために保持しておく
     */
    private var savedOrientation: Int? = null

    override fun onShowCustomView(
        view: View?,
        callback: CustomViewCallback?,
    ) {
        val activity = activityRef.get()
        val windowManager = activity?.windowManager

        // A second show while one is displayed, or a missing activity, view or window manager,
        // goes to the else branch; the incoming callback is then not stored.
        if (customViewContainer == null && activity != null && view != null && windowManager != null) {
            val container =
                FrameLayout(view.context).apply {
                    setBackgroundColor(ContextCompat.getColor(view.context, android.R.color.black))

                    applyInsetsPadding(this, left = true, top = true, right = true, bottom = true)
                }.also {
                    it.addView(view)
                }
            customViewContainer = container
            customViewCallback = callback

            val lp =
                WindowManager.LayoutParams().apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    // FLAG_LAYOUT_IN_SCREEN together with the fullscreen and immersive flags lets
                    // the window cover the status and navigation bar areas.
                    flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    @Suppress("DEPRECATION")
                    systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    if (DeviceUtils.isAndroid9OrLater()) {
                        layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    }
                }
            windowManager.addView(container, lp)

            // Read before overriding so hide can restore it; for example, a portrait-locked
            // activity returns to portrait.
            savedOrientation = activity.requestedOrientation
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            // 既に表示中、または表示できない場合は閉じる
            onHideCustomView()
        }
    }

    override fun onHideCustomView() {
        val activity = activityRef.get()
        val windowManager = activity?.windowManager
        if (activity != null && windowManager != null) {
            val container = customViewContainer
            if (container != null) {
                // Restored at most once and then cleared, so a repeated hide leaves the
                // orientation alone.
                savedOrientation?.also {
                    activity.requestedOrientation = it
                    savedOrientation = null
                }
                windowManager.removeView(container)
                // Detaching the children leaves the web content view without a parent, since a
                // view that still has a parent cannot be added to a new container.
                container.removeAllViews()
                customViewContainer = null
            }

            // This runs even when no container exists, and it notifies only the stored callback;
            // clearing it ensures that callback fires once.
            customViewCallback?.onCustomViewHidden()
            customViewCallback = null
        }
    }
}
