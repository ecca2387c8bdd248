package app.theme2

import app.theme3.AppStyles

/**
 * Light and dark each wrap the matching AppStyles entry.
 */
object RoomStyles {
    val light = RoomStyle(AppStyles.lightStyle)
    val dark = RoomStyle(AppStyles.darkStyle)
}
