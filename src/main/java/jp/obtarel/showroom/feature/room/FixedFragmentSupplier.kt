/*
 * Wraps one fragment as a supplier that returns that instance each time.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment

class FixedFragmentSupplier(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
