/*
 * Picks the producer's extras when it returns non-null, else falls back to the hosting activity's
 * defaults.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class FragmentActivityExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    /**
     * Fails with requireActivity's exception when the fragment has no activity at call time.
     */
    override fun invoke(): CreationExtras =
        (extrasProducer?.invoke()) ?: fragment.requireActivity().defaultViewModelCreationExtras
}
