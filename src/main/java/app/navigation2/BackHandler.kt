/*
 * Contract for handling back presses, clearing history and going home.
 */
package app.navigation2

interface BackHandler {
    fun handleBackPress(): Boolean
    fun clearHistory()
    fun navigateHome()
}
