package broadcast.menu

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLookup(private val provider: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    /**
     * Resolves the owner through the lazy value on every call and returns its store.
     */
    override fun invoke(): ViewModelStore {
        return provider.value.viewModelStore
    }

}
