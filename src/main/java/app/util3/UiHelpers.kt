/*
 * Top-level shortcuts for toasts, localized strings, same-day checks, refresh styling and the API
 * call wrapper, each delegating to one helper so callers need no object prefix.
 */
package app.util3

import android.content.Context
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import jp.obtarel.showroom.data.ApiResult
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.util.UiUtil
import retrofit2.Response

fun showToast(message: String?) = ToastHelper.show(message)

fun showMessageToast(message: String?) = ToastHelper.show(message)

/**
 * The spread passes each format argument separately instead of as one array.
 */
fun getLocalizedString(@StringRes resId: Int, vararg formatArgs: Any): String =
    AndroidUtils.getLocalizedString(resId, *formatArgs)

/** Both timestamps are epoch seconds as text. */
fun isSameDayString(first: String, target: String): Boolean = DateTimeUtils.isSameDayString(first, target)

fun SwipeRefreshLayout.setupStyle() = UiUtil.setupRefreshLayout(this)

fun SwipeRefreshLayout.applyDefaultStyle() = UiUtil.setupRefreshLayout(this)

/** The beauty filter's lookup tables live in the app's files folder. */
class LutPathProvider private constructor() {
    // The trailing slash lets a file name be appended directly.
    fun lutDirectory(context: Context): String = context.filesDir.absolutePath + "/lut/"

    companion object {
        /**
         * With the constructor private, this is the one instance.
         */
        val instance = LutPathProvider()
    }
}

/**
 * Another name for result, with the same behavior, including the StopAppException throw.
 */
suspend fun <T> safeApiCall(objectMapper: ObjectMapper, call: suspend () -> Response<T>): ApiResult<T> =
    result(objectMapper, call)
