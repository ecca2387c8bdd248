/*
 * Measures the default display through WindowManager once at construction and wraps its width,
 * height and density in a Display. The init block calls the two private helpers, reading the
 * metrics first and then the configuration orientation. The results are kept in fields that are
 * not recomputed when the device rotates.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.content.res.Configuration
import android.util.DisplayMetrics
import android.view.WindowManager
import jp.obvanex.sdk.android.v2.IContextWrapper

internal class DisplayProvider(contextWrapper: IContextWrapper) : IDisplayProvider {
    private var displayHeight: Int
    private var displayWidth: Int
    private var displayResolution: Float
    override val display: IDisplay

    init {
        val displayMetrics = getDisplayMetrics(contextWrapper)
            if (getDisplayOrientation(contextWrapper) == Configuration.ORIENTATION_LANDSCAPE) {
                displayHeight = displayMetrics.heightPixels
                displayWidth = displayMetrics.widthPixels
            } else {
                displayWidth = displayMetrics.widthPixels
                displayHeight = displayMetrics.heightPixels
            }
            // Density is the scale from dp to pixels: at 2.0, a width of 1080 pixels is 540 dp.
            displayResolution = displayMetrics.density
        display = Display(displayWidth,displayHeight,displayResolution)
    }

    /**
     * デバイスの解像度や密度などを取得
     *
     * @return DisplayMetricsのインスタンス
     * @param contextWrapper
     */
    private fun getDisplayMetrics(contextWrapper: IContextWrapper): DisplayMetrics {
        val displayMetrics = DisplayMetrics()
        val windowManager = contextWrapper.getContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = windowManager.defaultDisplay
        // getMetrics fills the passed object in place, and that same object is then returned.
        display.getMetrics(displayMetrics)
        return displayMetrics
    }

    /**
     * デバイスの向きを取得
     *
     * @return デバイスの向き
     * @param contextWrapper
     */
    private fun getDisplayOrientation(contextWrapper: IContextWrapper): Int {
        val resources = contextWrapper.getContext.getResources()
        // Returns a Configuration constant such as ORIENTATION_LANDSCAPE or ORIENTATION_PORTRAIT.
        return resources.getConfiguration().orientation
    }
}
