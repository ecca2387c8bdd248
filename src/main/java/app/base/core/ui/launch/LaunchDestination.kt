package app.base.core.ui.launch

/**
 * Where LauncherActivity sends the user.
 */
enum class LaunchDestination {
    NAVIGATION,
    ONBOARDING,
}
