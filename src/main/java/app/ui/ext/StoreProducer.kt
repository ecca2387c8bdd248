/*
 * Wraps a function that produces a store owner.
 */
package app.ui.ext

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Calls are forwarded to the wrapped function through interface delegation.
 */
@PublishedApi
internal class StoreProducer(
    private val storeProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner by storeProducer
