/*
 * Searches the fragment's ancestors, nearest first and excluding the fragment itself, for one
 * implementing ScopedViewModelHost to act as its ViewModelStoreOwner.
 */
package app.fullscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.room.viewmodel.ScopedViewModelHost

// 親ViewModelオーナーを見つける
class ScopedViewModelHostOwnerLookup(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var p = fragment.parentFragment
        while (p != null && p !is ScopedViewModelHost) {
            p = p.parentFragment
        }
        val parent = p as? ScopedViewModelHost
        // Null when no ancestor matches or the match is not a ViewModelStoreOwner.
        return parent as? ViewModelStoreOwner
    }
}
