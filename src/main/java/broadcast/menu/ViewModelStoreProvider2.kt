package broadcast.menu

import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider2(
    private val owner: Lazy<*>
) : () -> ViewModelStore {
    /**
     * The store is looked up on every call and is not cached here.
     */
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
