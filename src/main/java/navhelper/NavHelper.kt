package navhelper

import androidx.fragment.app.Fragment

/**
 * Back navigation from a fragment's screen: goBack does what the system back button does.
 */
class NavHelper(private val fragment: Fragment) {
    fun goBack() {
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}

fun Fragment.findNavHelper(): NavHelper = NavHelper(this)
