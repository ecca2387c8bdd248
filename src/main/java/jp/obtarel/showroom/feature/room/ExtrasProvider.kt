/*
 * Supplies the CreationExtras for building a view model. A given producer always wins; otherwise
 * it uses the owner's default extras, or CreationExtras.Empty when the owner has no default
 * factory.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {

    override operator fun invoke(): CreationExtras {
        return if (extrasProducer != null) {
            extrasProducer.invoke()
        } else {
            // The lazy owner is resolved only on this branch, so it is never touched while a
            // producer exists.
            val owner = ownerLazy.value
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
}
