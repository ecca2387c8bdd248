/*
 * Uses the supplier's extras when non-null, otherwise the host activity's default creation extras;
 * requireActivity throws if the fragment is unattached.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.internal.Lambda

internal class CreationExtrasWithFallback(
    private val supplier: (() -> CreationExtras?)?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0), () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return supplier?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
