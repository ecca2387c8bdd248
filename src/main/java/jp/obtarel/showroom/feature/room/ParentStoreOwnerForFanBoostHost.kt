package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.room.viewmodel.FanBoostHost

// Finds the nearest parent fragment that is a FanBoostHost and uses it as the store owner.
class ParentStoreOwnerForFanBoostHost(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        // Returns null when no ancestor matches.
        while (parent != null) {
            val target = parent as? FanBoostHost
            if (target != null) {
                // The first FanBoostHost found wins; if it is not also a ViewModelStoreOwner, the
                // result is null and the search stops.
                return target as? ViewModelStoreOwner
            }
            parent = parent.parentFragment
        }
        return null
    }
}
