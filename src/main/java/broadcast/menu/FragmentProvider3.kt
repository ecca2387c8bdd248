/*
 * Returns the fragment given at construction on every invocation.
 */
package broadcast.menu

import androidx.fragment.app.Fragment

class FragmentProvider3(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return fragment
    }

}
