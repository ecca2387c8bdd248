package app.bottomnavigation

/**
 * The tabs of the bottom navigation bar.
 */
enum class BottomNavigationButton {
    Home,
    Salon,
    ClassicRanking,
    Follow,
    NotLoggedInFollow,
    Event,
}
