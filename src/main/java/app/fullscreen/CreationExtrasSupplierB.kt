/*
 * Produces CreationExtras for a ViewModel request: a non-null supplied value wins, then the lazily
 * resolved owner's default extras, then empty extras.
 */
package app.fullscreen

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// CreationExtrasサプライヤ
class CreationExtrasSupplierB(
    private val supplier: (() -> CreationExtras?)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val provided = supplier?.invoke()
        if (provided != null) return provided
        // The Lazy is read only when the supplier gives null, so the owner lookup can be skipped.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else CreationExtras.Empty
    }
}
