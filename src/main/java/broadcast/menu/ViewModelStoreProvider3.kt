package broadcast.menu

import androidx.fragment.app.p0_2
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Supplies the view model store of the lazily resolved owner; the owner is resolved through p0_2.a
 * on each call.
 */
class ViewModelStoreProvider3(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return p0_2.a(owner).viewModelStore
    }
}
