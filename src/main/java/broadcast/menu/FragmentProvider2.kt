/*
 * Returns the same captured fragment on every call, as a Fragment supplier.
 */
package broadcast.menu

import androidx.fragment.app.Fragment

internal class FragmentProvider2(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
