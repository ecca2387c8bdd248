package room.block

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given producer first, then the owner's default extras, then empty extras.
private fun Lazy<ViewModelStoreOwner>.extrasProducer(
    producer: (() -> CreationExtras)?
): () -> CreationExtras =
    {
        producer?.invoke() ?: value.run {
            // Only owners implementing this interface provide default extras. Any other owner gets
            // CreationExtras.Empty.
            if (this is HasDefaultViewModelProviderFactory) defaultViewModelCreationExtras
            else CreationExtras.Empty
        }
    }
