/*
 * Picks the CreationExtras for a ViewModel: extras from extrasProducer win, otherwise the owner's
 * default extras, otherwise CreationExtras.Empty.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }
        // The lazy owner is only resolved when extrasProducer is null or has returned null.
        val ownerStore = lazy.value
        if (ownerStore is HasDefaultViewModelProviderFactory) {
            return (ownerStore as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        }
        return CreationExtras.Empty
    }
}
