package navigation

import androidx.navigation3.runtime.NavKey

/**
 * A screen of a navigation back stack; the start-live dialog pushes and pops these.
 */
interface Route : NavKey
