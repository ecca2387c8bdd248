/*
 * Yields the view model store of the lazily resolved owner when called.
 */
package room.block

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

private inline val Lazy<ViewModelStoreOwner>.storeProducer: () -> ViewModelStore
    get() = { value.viewModelStore }
