package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import feature.room.store.RoomHostFragment as RoomScopeHost

// Finds the nearest parent fragment that is a RoomScopeHost and uses it as the store owner.
class ParentStoreOwnerForRoomScopeHost(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        // Returns null when no ancestor matches.
        while (parent != null) {
            val target = parent as? RoomScopeHost
            if (target != null) {
                // The first RoomScopeHost found wins; if it is not also a ViewModelStoreOwner, the
                // result is null and the search stops.
                return target as? ViewModelStoreOwner
            }
            parent = parent.parentFragment
        }
        return null
    }
}
