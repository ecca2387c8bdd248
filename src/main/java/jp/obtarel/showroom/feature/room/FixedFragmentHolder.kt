/*
 * A function value that returns the same fragment on every call.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment

class FixedFragmentHolder(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
