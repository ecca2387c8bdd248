/*
 * Groups the floating-button, event-and-support and mission styles into one app theme.
 */
package app.theme3

class AppStyle (
    val floatingButton: FloatingButtonStyle,
    val eventAndSupport: EventAndSupportStyle,
    private val mission: MissionStyle
)
