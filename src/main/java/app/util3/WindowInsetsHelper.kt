/*
 * Computes the current window's size with chosen system-bar and display-cutout insets subtracted
 * from its edges. Since Android R, this uses the WindowManager's current window metrics. Older
 * versions fall back to the default display size with no inset subtraction, so the side flags have
 * no effect there.
 */
package app.util3

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.view.WindowInsets
import android.view.WindowManager

object WindowInsetsHelper {

    /**
     * 上下の隙間のinsetsを考慮しないサイズを取得する
     */
    fun getVerticalInsets(context: Context, top: Boolean = true, bottom: Boolean = true): Int {
        // The left and right flags keep their defaults here, but they do not change the height.
        return getInsetBounds(context, top = top, bottom = bottom).height()
    }

    /**
     * 指定されたinsetsが考慮された画面のサイズを返す
     *
     * @param left 左
     * @param top 上
     * @param right 右
     * @param bottom 下
     */
    fun getInsetBounds(context: Context, left: Boolean = true, top: Boolean = true, right: Boolean = true, bottom: Boolean = true): Rect {
        val wm = getWindowManager(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = wm.currentWindowMetrics
            // Insets are counted even while the bars are hidden, so the result does not change
            // when they show or hide.
            val insets = metrics.windowInsets
                .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars() or WindowInsets.Type.displayCutout())
            val fullSize = metrics.bounds
            // For example, bounds of 0,0,1080,2400 with a top inset of 100 and a bottom inset of
            // 50 give a Rect whose height is 2250.
            return Rect(
                fullSize.left + if (left) insets.left else 0,
                fullSize.top + if (top) insets.top else 0,
                fullSize.right - if (right) insets.right else 0,
                fullSize.bottom - if (bottom) insets.bottom else 0,
            )
        } else {
            @Suppress("DEPRECATION")
            val rect = Rect().apply {
                // getRectSize fills the Rect in place, giving a Rect whose left and top are 0.
                wm.defaultDisplay.getRectSize(this)
            }
            return rect
        }
    }

    /**
     * 左右の隙間のinsetsを考慮しないサイズを取得する
     *
     * @param left 左
     * @param right 右
     */
    fun getHorizontalInsets(context: Context, left: Boolean = true, right: Boolean = true): Int {
        // The top and bottom flags keep their defaults here, but they do not change the width.
        return getInsetBounds(context, left = left, right = right).width()
    }

    /**
     * [WindowManager]を取得する
     */
    fun getWindowManager(context: Context): WindowManager {
        return context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    }
}
