/*
 * Returns the fragment's activity as a BackHandler, or null otherwise.
 */
package app.navigation2

import androidx.fragment.app.Fragment

fun Fragment.findNavigator(): BackHandler? {
    return activity as? BackHandler
}
