/*
 * Holds the icon, label and URL for one room-owner menu entry.
 */
package app.bottomnav

data class BottomNavigationWelriVelItem(
    val icon: String = "",
    val label: String = "",
    val url: String = ""
)
