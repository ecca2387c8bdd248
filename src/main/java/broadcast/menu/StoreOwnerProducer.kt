/*
 * Delegates to the wrapped producer on every call, without caching its result.
 */
package broadcast.menu

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer(private val producer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
