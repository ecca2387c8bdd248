package app.util

import android.view.View
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner
import androidx.core.viewtree.getParentOrViewTreeDisjointParent

fun View.findSavedStateOwner(): SavedStateRegistryOwner? {
    // Starts at this view and follows getParentOrViewTreeDisjointParent while it yields a View. The
    // nearest view that carries an owner tag wins.
    return generateSequence(this as View?) { it.getParentOrViewTreeDisjointParent() as? View }
        .mapNotNull { it.getTag(R.id.view_tree_saved_state_registry_owner) as? SavedStateRegistryOwner }
        .firstOrNull()
}

fun View.setSavedStateOwner(owner: SavedStateRegistryOwner?) {
    // A null owner clears the tag, so lookups skip this view.
    this.setTag(R.id.view_tree_saved_state_registry_owner, owner)
}
