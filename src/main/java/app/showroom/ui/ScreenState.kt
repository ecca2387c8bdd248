package app.showroom.ui

/**
 * What the main shell shows around its content: nothing decided yet, nothing, or the given parts.
 */
sealed class ScreenState {
    data object Idle : ScreenState()
    data object Hidden : ScreenState()
    data class Showing(val targets: Set<Target>) : ScreenState() {
        enum class Target { BottomNavigation }
    }
}
