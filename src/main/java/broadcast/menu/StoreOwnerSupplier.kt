/*
 * Calls the wrapped supplier again on each invocation and returns that owner, with no caching.
 */
package broadcast.menu

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerSupplier(private val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return supplier()
    }
}
