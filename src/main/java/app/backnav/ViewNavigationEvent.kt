/*
 * Stores a NavigationEventDispatcherOwner on a view as a tag, and finds the nearest one by walking
 * from a view up through its parents.
 */
package app.backnav

import android.view.View
import viewutil.ViewParentUtils

internal fun View.findNavigationEventDispatcher(): NavigationEventDispatcherOwner? {
    var currentView: View? = this
    while (currentView != null) {
        val dispatcher =
            currentView.getTag(ViewTagKeys.view_tree_navigation_event_dispatcher_owner) as? NavigationEventDispatcherOwner
        if (dispatcher != null) {
            return dispatcher
        }
        // The walk starts at the view itself, skips tags of another type, and ends with null once
        // a parent is not a View.
        currentView = (ViewParentUtils.getParent(currentView) as? View)
    }
    return null
}

internal fun View.setNavigationEventDispatcher(navigationEventDispatcherOwner: NavigationEventDispatcherOwner?) {
    setTag(ViewTagKeys.view_tree_navigation_event_dispatcher_owner, navigationEventDispatcherOwner)
}
