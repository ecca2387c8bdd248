/*
 * Short aliases over app.ui.ext helpers for views, fragments and view models.
 */
package ext

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ui.ext.launchWithLoading
import app.ui.ext.setGone
import app.ui.ext.showNavigationBars
import app.ui.ext.showStatusBars
import kotlinx.coroutines.CoroutineExceptionHandler

fun View.gone() = setGone()

/**
 * Same as gone: both call setGone.
 */
fun View.hide() = setGone()

/** Shows the status and navigation bars again after a screen that hid them. */
fun Fragment.resetSystemBars() {
    showStatusBars()
    showNavigationBars()
}

/**
 * Only reorders the arguments for launchWithLoading. crossinline stops block from returning
 * non-locally from the caller.
 */
inline fun ViewModel.launchSafely(
    exceptionHandler: CoroutineExceptionHandler,
    loading: MutableLiveData<Boolean>,
    crossinline block: suspend () -> Unit
) = launchWithLoading(loading, exceptionHandler, block)
