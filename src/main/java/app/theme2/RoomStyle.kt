/*
 * Wraps a single AppStyle from app.theme3 under the name room.
 */
package app.theme2

import app.theme3.AppStyle

class RoomStyle(
    val room: AppStyle
)
