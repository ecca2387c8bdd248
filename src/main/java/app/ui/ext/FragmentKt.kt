/*
 * Fragment extensions for finding the window a fragment is shown in, controlling system bars and
 * collecting flows tied to the fragment's view lifecycle. The bar show, hide and appearance calls
 * all forward to the host activity and do nothing when the fragment is detached. Only the insets
 * controller lookup and the translucency check use the fragment's own window, which may belong to
 * a dialog.
 */
@file:JvmName("FragmentKt")

package app.ui.ext

import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

fun Lazy<ViewModelStoreOwner?>.resolveOwner() = value

/**
 * Returns the fragment's own dialog window, then the nearest ancestor dialog fragment's window,
 * then the activity window. Null when the dialog is not created or the fragment is detached.
 */
val Fragment.getFragmentWindow: Window?
    get() {
        if (this is DialogFragment) {
            return dialog?.window
        }
        var fragment: Fragment? = parentFragment
        while (fragment != null) {
            if (fragment is DialogFragment) {
                return fragment.dialog?.window
            }
            fragment = fragment.parentFragment
        }
        return activity?.window
    }


val Fragment.getInsetsController: WindowInsetsControllerCompat?
    get() {
        val window = getFragmentWindow ?: return null
        return WindowCompat.getInsetsController(window, window.decorView)
    }

fun Fragment.hideNavigationBars() {
    // This acts on the activity window even when the fragment sits inside a dialog.
    activity?.hideNavigationBars()
}

fun Fragment.hideStatusBars() {
    activity?.hideStatusBars()
}

fun Fragment.isNavigationBarTranslucent(): Boolean {
    // Returns false when the fragment has no window.
    val window = getFragmentWindow ?: return false
    return window.isNavigationBarTranslucent()
}

fun Fragment.setNavigationBarContrast(enforceContrast: Boolean) {
    activity?.setNavigationBarContrast(enforceContrast)
}

fun Fragment.showCaptionBar() {
    activity?.showCaptionBar()
}

fun Fragment.showNavigationBars() {
    activity?.showNavigationBars()
}

fun Fragment.showStatusBars() {
    activity?.showStatusBars()
}

fun Fragment.setLightNavigationBars(isLight: Boolean) {
    activity?.setLightNavigationBars(isLight)
}

fun Fragment.setLightStatusBars(isLight: Boolean) {
    activity?.setLightStatusBars(isLight)
}

fun <T> Fragment.collectWithLifecycle(flow: Flow<T>, listener: ValueListener<T>) {
    // Uses the view lifecycle, so this must be called while the fragment has a view; otherwise
    // reading viewLifecycleOwner throws.
    viewLifecycleOwner.lifecycleScope.launch {
        // Collection starts once the view is created and is cancelled when the view is destroyed.
        viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
            flow.collect {
                listener.onChanged(it)
            }
        }
    }
}
