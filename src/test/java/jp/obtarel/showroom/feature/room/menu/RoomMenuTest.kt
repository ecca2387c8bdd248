package jp.obtarel.showroom.feature.room.menu

import android.app.Application
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.room.injection.RoomMenuPagerAdapter
import app.timeline.TimelineFragment
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuBubbleTextView
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuCyteRaBubbleView
import login.RoomCase
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import roominfo.RoomInfoFragment

/**
 * The room menu: the room opens it below the video with its tabs for a viewer (profile, timeline,
 * the liver dashboard, other lives), each tab's bubble sits over its own tab, and a tab tap turns the pager.
 */
class RoomMenuTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as Application

    private fun menuWithTabs(main: MainActivity) = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<RoomMenuFragment>()
        .firstOrNull { (it.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.adapter?.count ?: 0) > 0 }

    @Test
    fun theRoomOpensItsMenuWithTheViewersTabs() {
        val main = enterRoom().requireActivity() as MainActivity
        idleMainFor { menuWithTabs(main) != null }
        val menu = menuWithTabs(main)!!
        assertTrue(menu.parentFragment?.parentFragment is ShowRoomFragment)
        val pager = menu.requireView().requireViewById<ViewPager>(R.id.room_menu_view_pager)
        val adapter = pager.adapter as RoomMenuPagerAdapter
        val tabs = (0 until adapter.count).map { adapter.getContentDescription(it) }
        assertEquals(listOf(app.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_PROFILE),
            app.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_TIMELINE), "ライバーダッシュボード",
            app.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_ON_LIVE)), tabs.take(4))

        // Each bubble sits in the frame above its own tab: the event bubble over the dashboard, the mission text over other lives.
        val bubbles = menu.requireView().requireViewById<LinearLayout>(R.id.bubble_list)
        fun bubbleAt(position: Int) = (bubbles.getChildAt(position + 1) as FrameLayout).let { f -> (0 until f.childCount).map { f.getChildAt(it) } }
        assertTrue(bubbleAt(2).single() is RoomMenuCyteRaBubbleView)
        assertTrue(bubbleAt(3).single() is RoomMenuBubbleTextView)

        // The profile page comes first; tapping the timeline tab turns the pager to it.
        idleMainFor { adapter.fragmentCache[0] != null }
        assertTrue(adapter.fragmentCache[0] is RoomInfoFragment)
        menu.requireView().requireViewById<RoomMenuTabView>(R.id.room_menu_tab).onTabClicked(1)
        idleMainFor { pager.currentItem == 1 && adapter.fragmentCache[1] != null }
        assertTrue(adapter.fragmentCache[1] is TimelineFragment)
    }
}
