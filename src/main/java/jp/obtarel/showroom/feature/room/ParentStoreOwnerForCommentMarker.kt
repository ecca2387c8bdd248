package jp.obtarel.showroom.feature.room

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.room.viewmodel.CommentMarker

// Finds the nearest parent fragment that is a CommentMarker and uses it as the store owner.
class ParentStoreOwnerForCommentMarker(private val fragment: Fragment) : () -> ViewModelStoreOwner? {
    override fun invoke(): ViewModelStoreOwner? {
        var parent = fragment.parentFragment
        // Returns null when no ancestor matches.
        while (parent != null) {
            val typed = parent as? CommentMarker
            if (typed != null) {
                // The first CommentMarker found wins; if it is not also a ViewModelStoreOwner, the
                // result is null and the search stops.
                return typed as? ViewModelStoreOwner
            }
            parent = parent.parentFragment
        }
        return null
    }
}
