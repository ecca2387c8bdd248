package startlive

import androidx.lifecycle.ViewModelStoreOwner

/** Resolves the owner from the given producer. */
class StoreOwnerDelegate(val ownerProducer: () -> Any?) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        // Unchecked cast: a null or non-owner result throws right here.
        return ownerProducer.invoke() as ViewModelStoreOwner
    }
}
