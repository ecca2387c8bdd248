package helper

import android.content.Context

/** The display size in pixels, in the current orientation. */
object ScreenHelper {
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
