/*
 * Supplies CreationExtras for a view model lookup, shaped as a function object so it can stand in
 * for an extras lambda.
 */
package startlive

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Uses the explicit extras if given, else the owner's defaults, else empty extras. */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back when the producer is absent or returns null.
        return extrasProducer?.invoke() ?: run {
            // The owner is read only on this fallback path.
            val owner = viewModelLazy.value
            return (if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else null)
                ?: return CreationExtras.Empty
        }
    }
}
