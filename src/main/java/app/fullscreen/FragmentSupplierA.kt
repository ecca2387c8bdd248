/*
 * Function object returning the fragment it was constructed with on every call.
 */
package app.fullscreen

import androidx.fragment.app.Fragment

class FragmentSupplierA(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
