package broadcast.menu

import androidx.fragment.app.p0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreLookup(private val provider: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    /**
     * Resolves the owner through p0_2.a on every call and returns its store.
     */
    override fun invoke(): ViewModelStore {
        return p0_2.a(provider).viewModelStore
    }

}
