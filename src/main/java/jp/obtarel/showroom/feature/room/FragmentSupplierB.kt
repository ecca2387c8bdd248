/*
 * Always returns the fragment given at construction, as a no-argument function.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

internal class FragmentSupplierB(
    private val fragment: Fragment
) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = fragment
}
