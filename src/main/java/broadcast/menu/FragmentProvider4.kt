/*
 * Supplies the same fragment given at construction on every call.
 */
package broadcast.menu

import androidx.fragment.app.Fragment

class FragmentProvider4(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
