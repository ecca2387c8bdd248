/*
 * Per-position queries for a tab's icon, accessibility text, badge and feature flags.
 */
package app.room.injection

interface RoomMenuTabs {
    fun getContentDescription(position: Int): String
    fun getBadgeText(position: Int): String
    fun getIconResourceId(position: Int): Int
    fun hasMissionTab(position: Int): Boolean
    fun hasSellaTia(position: Int): Boolean
    fun hasEventInfo(position: Int): Boolean
}
