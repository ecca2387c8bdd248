/*
 * Searches the fragment's ancestors, nearest first and excluding the fragment itself, for one
 * implementing CommentMarker to act as its ViewModelStoreOwner.
 */
package app.fullscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.room.viewmodel.CommentMarker

// 親ViewModelオーナーを見つける
class CommentMarkerOwnerLookup(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var p = fragment.parentFragment
        while (p != null && p !is CommentMarker) {
            p = p.parentFragment
        }
        val parent = p as? CommentMarker
        // Null when no ancestor matches or the match is not a ViewModelStoreOwner.
        return parent as? ViewModelStoreOwner
    }
}
