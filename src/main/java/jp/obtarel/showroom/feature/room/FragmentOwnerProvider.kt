/*
 * Wraps a fragment as a function that returns that same fragment on every call.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override operator fun invoke(): Fragment {
        return fragment
    }
}
