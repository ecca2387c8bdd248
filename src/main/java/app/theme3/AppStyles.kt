/*
 * Builds dark and light themes; dark uses primary, light secondary button colours.
 */
package app.theme3

val darkStyle = AppStyle(
    primaryFloatingButton,
    darkEventStyle,
    MissionStyle()
)
val lightStyle = AppStyle(
    secondaryFloatingButton,
    lightEventStyle,
    MissionStyle()
)
