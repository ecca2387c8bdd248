package jp.obtarel.showroom.feature.room

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(
    private val producer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    /**
     * The producer runs on every call, so its result is not cached here.
     */
    override fun invoke(): ViewModelStoreOwner = producer()
}
