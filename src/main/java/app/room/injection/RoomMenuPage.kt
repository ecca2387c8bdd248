/*
 * Pages shown in the room menu's tabs extend this class, and every hook does nothing unless a
 * subclass overrides it.
 */
package app.room.injection

import dialogs.BaseFragment

/**
 * 部屋メニューの各タブに表示されるフラグメントの基底クラス。
 */
open class RoomMenuPage : BaseFragment() {
    open fun onTabSelected() {}

    open fun onLayoutChanged(isPortrait: Boolean, isVisible: Boolean) {}

    open fun onTabUnselected() {}

    open fun scrollToTop() {}
}
