/*
 * Wraps an owner producer in a lambda that calls it on each use.
 */
package room.block

import androidx.lifecycle.ViewModelStoreOwner

private inline val (() -> ViewModelStoreOwner).ownerProvider: () -> ViewModelStoreOwner
    get() = { invoke() }
