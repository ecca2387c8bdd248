/*
 * Returns the fragment it was built with, the same one on each call.
 */
package broadcast.menu

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
