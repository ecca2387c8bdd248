/*
 * Returns, on every call, the fragment it was built with.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
