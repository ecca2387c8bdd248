/*
 * Exposes light and dark RoomStyle instances that wrap app.theme3's lightStyle and darkStyle.
 */
package app.theme2

import app.theme3.darkStyle
import app.theme3.lightStyle

object RoomStyles {
    val light = RoomStyle(lightStyle)
    val dark = RoomStyle(darkStyle)
}
