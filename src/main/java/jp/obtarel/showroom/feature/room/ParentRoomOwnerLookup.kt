/*
 * Walks up the parent-fragment chain of the given fragment to the nearest RoomHost and returns it
 * as a ViewModelStoreOwner, or null if there is no such ancestor or it isn't an owner.
 */
package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import viewmodel.RoomHost

class ParentRoomOwnerLookup(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        while (parent != null && parent !is RoomHost) {
            parent = parent.parentFragment
        }
        return parent as? ViewModelStoreOwner
    }
}
