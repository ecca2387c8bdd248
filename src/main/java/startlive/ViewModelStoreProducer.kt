package startlive

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** Supplies the store of the lazily resolved owner. */
class ViewModelStoreProducer(private val viewModelLazy: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reads the owner's store on each call; nothing is cached here.
        return viewModelLazy.value.viewModelStore
    }
}
