/*
 * Forwards each call to ToastHelper and keeps no state, so behavior matches whichever object a
 * caller uses.
 */
package app.util3

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * The toast calls under the names older screens use; each shows the same toast as ToastHelper.
 */
object ToastUtils {
    @JvmStatic
    @JvmOverloads
    fun show(message: String?, duration: Int = Toast.LENGTH_SHORT) = ToastHelper.show(message, duration)

    @JvmStatic
    fun show(@StringRes resId: Int) = ToastHelper.show(resId)

    @JvmStatic
    fun showToast(message: String?) = ToastHelper.show(message)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = ToastHelper.show(resId)

    @JvmStatic
    fun showMessage(message: String?) = ToastHelper.show(message)

    /**
     * Differs from showMessage only in name.
     */
    @JvmStatic
    fun showSuccess(message: String?) = ToastHelper.show(message)

    /**
     * Errors go through ToastHelper.showError, which uses the long duration.
     */
    @JvmStatic
    fun showError(message: String?) = ToastHelper.showError(message)

    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = ToastHelper.isActive(activity)

    /**
     * Both refresh names apply the same UiUtil setup.
     */
    @JvmStatic
    fun setRefreshColors(refreshLayout: SwipeRefreshLayout) = ToastHelper.setupRefreshLayout(refreshLayout)

    @JvmStatic
    fun styleRefreshLayout(refreshLayout: SwipeRefreshLayout) = ToastHelper.setupRefreshLayout(refreshLayout)
}
