/*
 * Casts whatever the wrapped provider returns to ViewModelStoreOwner; null or any other type
 * throws.
 */
package broadcast.menu

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(
    private val provider: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = provider.invoke() as ViewModelStoreOwner
}
