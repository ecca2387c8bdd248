/*
 * Exposes its ViewModelStoreOwner supplier publicly and calls it afresh on every invoke.
 */
package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplier(val supplier: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    public override fun invoke(): ViewModelStoreOwner {
        return supplier.invoke();
    }
}
