package app.util3

import android.app.Activity
import android.webkit.WebView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di2.AppHolder
import app.dialog2.ProgressSpinnerDialog
import app.net.WebUtils
import app.ui.ext.formatCompactCount
import jp.obtarel.showroom.util.UiUtil
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Short toasts on the application context, plus the small view helpers that go with them.
 * A null or empty message shows nothing.
 */
object ToastHelper {
    @JvmStatic
    @JvmOverloads
    fun show(message: String?, duration: Int = Toast.LENGTH_SHORT) {
        if (message.isNullOrEmpty()) return
        Toast.makeText(AppHolder.app, message, duration).show()
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppHolder.app.getString(resId))

    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showText(text: String?) = show(text)

    @JvmStatic
    fun showString(message: String?) = show(message)

    @JvmStatic
    fun showMessage(message: String?) = show(message)

    @JvmStatic
    fun showMessageToast(message: String?) = show(message)

    @JvmStatic
    fun showError(message: String?) = show(message, Toast.LENGTH_LONG)

    @JvmStatic
    fun showResource(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showToastRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showErrorToast(@StringRes resId: Int) = showError(AppHolder.app.getString(resId))

    /** False for a null activity and for one that is finishing or destroyed. */
    @JvmStatic
    fun isActive(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed

    @JvmStatic
    fun formatCount(count: Int): String = count.formatCompactCount()

    @JvmStatic
    fun showProgressDialog(activity: Activity): ProgressSpinnerDialog =
        ProgressSpinnerDialog(activity).apply { show() }

    @JvmStatic
    fun setUpRefreshLayout(refreshLayout: SwipeRefreshLayout) = UiUtil.setupRefreshLayout(refreshLayout)

    @JvmStatic
    fun setupRefreshLayout(refreshLayout: SwipeRefreshLayout) = UiUtil.setupRefreshLayout(refreshLayout)

    /** Loads the URL with the app's request headers; a URL that is not http(s) loads without them. */
    @JvmStatic
    fun loadUrl(webView: WebView, url: String?) {
        if (url == null) return
        val httpUrl = url.toHttpUrlOrNull() ?: return webView.loadUrl(url)
        val headers = HashMap<String, String>()
        WebUtils.addRequestHeaders(headers, httpUrl, "GET", null)
        webView.loadUrl(url, headers)
    }
}
