/*
 * Walks up a destination's parent graphs to test whether any enclosing route starts with a fixed
 * prefix, one function per prefix.
 */
package app.navigation2

import androidx.navigation.NavDestination

// Only the enclosing parents are checked, not the node itself.
fun NavDestination.isHomeLink(): Boolean {
    var node = parent
    while (node != null) {
        // A parent with a null route counts as no match.
        if (node.route?.startsWith("/home") == true) {
            return true
        }
        node = node.parent
    }
    return false
}

fun NavDestination.isRoomLink(): Boolean {
    var node = parent
    while (node != null) {
        if (node.route?.startsWith("/room") == true) {
            return true
        }
        node = node.parent
    }
    return false
}
