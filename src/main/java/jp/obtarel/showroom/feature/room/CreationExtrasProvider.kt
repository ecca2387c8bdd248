/*
 * Supplies CreationExtras for ViewModel creation: the supplier's result if it gives one, otherwise
 * the owner's default extras, otherwise CreationExtras.Empty.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val supplier: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    public override fun invoke(): CreationExtras {
        val extras = supplier?.invoke()
        if (extras != null) return extras
        // The owner is resolved only when the supplier is absent or returns null.
        val storeOwner = owner.value
        return if (storeOwner is HasDefaultViewModelProviderFactory) storeOwner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
