/*
 * Each invoke returns the same fragment passed in at construction, unchanged.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

internal class FragmentSupplierAlt(
    private val fragment: Fragment
) : Lambda<Fragment>(0), () -> Fragment {
    override fun invoke(): Fragment = fragment
}
