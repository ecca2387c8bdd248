package jp.obtarel.showroom.feature.room

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.navigation.fragment.NavHostFragment
import app.room.injection.RoomMenuPagerAdapter
import app.preliminary.PreliminaryEventFragment
import app.room.viewmodel.RoomViewModel
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import jp.obtarel.showroom.feature.room.menu.button.RoomFooterButtonView
import androidx.appcompat.app.AlertDialog
import jp.obtarel.showroom.App
import login.RoomCase
import login.all
import login.click
import login.texts
import login.tree
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RuntimeEnvironment
import room.block.LeaveRoomDialog
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import kotlinx.coroutines.Job
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The room screen's own pieces as the shell opens room 101 or 102: the footer's gift
 * button, tapped with no gift picked, opens the gift box, whose tapped paid gift goes out from the viewer's gold into
 * the room's timeline and one the viewer can't afford is refused with the not-enough-gold message, and the button
 * sends a guest to sign up instead; a voting-end frame on the live socket opens the voting result; the live-finished frame offers a
 * viewer who does not follow the room to follow it; the footer's buttons turn the room menu to
 * their pages, and the room's preliminary event toggle opens and closes its ranking panel; a selling room's footer
 * shows its sales and coupon buttons, the coupon one turning the menu to the shop; the footer shows the viewer as
 * the room knows them, by name and gold. The room's other frames and loads: a gift-log frame goes into the timeline,
 * a streaming-URL frame brings the room's new stream, the room's telop reaches the effect
 * engine that draws it and its frames show and hide it, and a vote-start frame shows the vote on the viewer's gift
 * button; the footer follows the room's footer state, and a room the viewer blocked offers to leave it.
 */
class RoomFooterTest : RoomCase() {
    /** Sends [json] on room 101's live socket until [done]: the room subscribes once its socket is up. */
    private fun pushUntil(json: String, done: () -> Boolean) {
        val key = server.state.rooms.getValue(101).bcsvrKey
        var steps = 0
        idleMainFor {
            if (steps++ % 20 == 0) server.push.send(key, json)
            done()
        }
    }

    private fun giftButton(screen: ShowRoomFragment) = screen.roomFragment!!.requireView().requireViewById<View>(R.id.gift_button_root)

    @Test
    fun theGiftButtonsBoxSendsATappedPaidGiftAndRefusesOneTheViewerCannotAfford() {
        val screen = enterRoom(102, "bob") // 50 gold
        assertNull(screen.childFragmentManager.findFragmentByTag("GiftBoxFragment"))
        giftButton(screen).performClick()
        fun box() = screen.childFragmentManager.findFragmentByTag("GiftBoxFragment")?.view
        idleMainFor { box()?.all()?.any { it is TextView && it.text == screen.getString(R.string.L_X_GOLD, 50) } == true }
        /** Taps the box's cell of the gift at [point] gold, then its count selector's single send. */
        fun send(point: Int) {
            fun cell() = box()?.all()?.firstOrNull { it is FrameLayout && it.parent is GiftListView && it.texts() == listOf("$point") }
            idleMainFor { cell() != null }
            cell()!!.performClick()
            val one = screen.getString(R.string.L_BULK_GIFT_SEND_BUTTON, 1)
            fun button() = box()!!.all().filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.unmergedRootSemanticsNode.tree() }
                .firstOrNull { it.texts() == listOf(one) && SemanticsActions.OnClick in it.config }
            idleMainFor { button() != null }
            button()!!.click()
        }
        val bob = server.state.users.getValue(2)
        send(10) // a Heart
        idleMainFor { bob.gold == 40 && screen.timelineManager.getGiftCount() > 0 }
        assertEquals(2, screen.timelineManager.getGiftAt(0).gift_id)
        send(100) // a Rainbow
        idleMainFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        assertEquals(screen.getString(R.string.L_ERROR_NOT_ENOUGH_POINT), ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
        assertEquals(40, bob.gold)
    }

    @Test
    fun aGuestsTapOnTheGiftButtonOpensTheLoginInsteadOfTheGiftBox() {
        val screen = enterRoom()
        giftButton(screen).performClick()
        val shell = screen.parentFragment as NavHostFragment
        idleMainFor { shell.childFragmentManager.fragments.any { it is SignUpAndLoginDialogFragment } }
        assertNull(screen.childFragmentManager.findFragmentByTag("GiftBoxFragment"))
    }

    @Test
    fun theVotingEndFrameOpensItsResultWithARowPerStat() {
        val room = enterRoom(user = "alice").roomFragment!!
        pushUntil("""{"t":4,"i":"${server.baseUrl}img/","v":"1","l":[{"gift_id":1,"rate":60},{"gift_id":2,"rate":40}]}""") {
            (room.childFragmentManager.findFragmentByTag("voting_result_dialog") as? VotingResultDialogFragment)?.statsContainer != null
        }
        val dialog = room.childFragmentManager.findFragmentByTag("voting_result_dialog") as VotingResultDialogFragment
        assertEquals(2, dialog.statsContainer.childCount)
    }

    @Test
    fun theLiveFinishedFrameOffersANonFollowerToFollow() {
        val room = enterRoom(user = "alice").roomFragment!!
        pushUntil("""{"t":101}""") { room.childFragmentManager.findFragmentByTag("follow_recommend_dialog") != null }
    }

    @Test
    fun footerButtonsTurnTheRoomMenuToTheirPagesAndThePreliminaryToggleOpensItsPanel() {
        val room = enterRoom(user = "alice").roomFragment!!
        val pager = room.requireView().findViewById<ViewPager>(R.id.room_menu_view_pager)!!
        // Tapped again until the menu's pages have loaded: a tap before that turns nothing.
        val tap = { id: Int -> room.requireView().findViewById<RoomFooterButtonView>(id)!!.onClick!!() }
        idleMainFor { tap(R.id.event_button); pager.currentItem == 2 } // the liver dashboard
        idleMainFor { tap(R.id.comment_button); pager.currentItem == 1 } // the timeline

        val roomViewModel = ViewModelProvider(room)[RoomViewModel::class.java]
        roomViewModel.openClosePreliminaryEvent()
        idleMainFor { room.childFragmentManager.findFragmentById(R.id.preliminary_container) is PreliminaryEventFragment }
        roomViewModel.openClosePreliminaryEvent()
        idleMainFor { room.childFragmentManager.findFragmentById(R.id.preliminary_container) == null }
    }

    @Test
    fun aSellingRoomsFooterShowsItsSalesAndCouponButtonsAndTheCouponOneOpensTheShop() {
        server.state.rooms.getValue(101).shopItems[2] = 3
        val room = enterRoom(user = "alice").roomFragment!!
        fun button(id: Int) = room.requireView().findViewById<RoomFooterButtonView>(id)!!
        // The room's EC setting comes with its batch, after the footer was first made.
        idleMainFor { button(R.id.shop_item_button).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, button(R.id.purchase_log_button).visibility)

        fun pager() = room.requireView().findViewById<ViewPager>(R.id.room_menu_view_pager)!!
        idleMainFor {
            button(R.id.shop_item_button).onClick!!()
            pager().currentItem == (pager().adapter as? RoomMenuPagerAdapter)?.findTabPosition(3)
        }
    }

    @Test
    fun theFooterShowsTheViewersNameAndGold() {
        val room = enterRoom(user = "alice").roomFragment!!
        fun text(id: Int) = room.requireView().findViewById<TextView>(id)!!.text.toString()
        idleMainFor { text(R.id.user_name_text) == "Alice" }
        assertEquals(room.getString(R.string.L_ROOM_SHOWGOLD, 500), text(R.id.user_gold_text))
    }

    @Test
    fun aGiftLogFrameGoesIntoTheTimeline() {
        val screen = enterRoom()
        pushUntil("""{"t":11,"u":1,"ac":"Alice","av":1,"g":1,"n":5,"gt":2,"h":0}""") { screen.timelineManager.getGiftCount() > 0 }
        assertEquals(1 to 5, screen.timelineManager.getGiftAt(0).let { it.gift_id to it.num })
    }

    @Test
    fun aStreamingUrlFrameBringsTheRoomsNewStream() {
        val room = enterRoom().roomFragment!!
        val onAir = server.state.rooms.getValue(101)
        fun playing() = player.player.endpoint?.uri?.toASCIIString()
        idleMainFor { playing() == "${server.baseUrl}live/${onAir.liveId}/index.m3u8" }
        // The room's own poll of its stream stops, so that the frame alone brings the new one.
        room.setStreamingUrlPolling(Job())
        onAir.liveId += 1
        pushUntil("""{"t":103}""") { playing() == "${server.baseUrl}live/${onAir.liveId}/index.m3u8" }
    }

    @Test
    @Config(shadows = [ShadowEngineTelop::class])
    fun theRoomsTelopReachesTheEffectEngineAndItsFramesShowAndHideIt() {
        ShadowEngineTelop.telop = ""
        server.state.rooms.getValue(101).telop = "Sing along"
        enterRoom()
        idleMainFor { "Sing along" in ShadowEngineTelop.telop }
        pushUntil("""{"t":8,"telop":"Encore"}""") { "Encore" in ShadowEngineTelop.telop }
        pushUntil("""{"t":9}""") { ShadowEngineTelop.telop.isEmpty() }
    }

    @Test
    fun aVoteStartFrameShowsTheVoteOnTheViewersGiftButton() {
        val room = enterRoom(user = "alice").roomFragment!!
        fun giftIcon() = room.requireView().all().filterIsInstance<ViewerFooterViewBase>().single().gift_button.mGiftIconView
        assertNull(giftIcon().drawable)
        pushUntil("""{"t":3,"i":2,"n":5}""") { giftIcon().drawable != null }
        assertEquals(2, room.liveInfo!!.voting_gift_num)
    }

    @Test
    fun theFooterFollowsTheRoomsFooterState() {
        val room = enterRoom(user = "alice").roomFragment!!
        fun footer() = room.requireView().all().filterIsInstance<ViewerFooterViewBase>().single()
        idleMainFor { footer().currentFooter === footer().onLiveFooter }
        ViewModelProvider(room)[RoomViewModel::class.java].setControlsVisible(false)
        idleMainFor { footer().currentFooter === footer().closedFooter }
    }

    @Test
    fun aRoomTheViewerBlockedOffersToLeaveItAndLeavingClosesTheRoom() {
        (RuntimeEnvironment.getApplication() as App).pref.putBlockedRoomIds(setOf(101))
        val screen = enterRoom(user = "alice")
        fun dialog() = screen.roomFragment!!.childFragmentManager.findFragmentByTag("LeaveRoomDialog") as? LeaveRoomDialog
        idleMainFor { dialog()?.dialog?.isShowing == true }
        (dialog()!!.dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMainFor { !screen.isAdded }
    }
}

/** The room's effect engine (native code that the tree does not hold), as far as the room's telop reaches it. */
@Implements(PlatformFunctions::class)
class ShadowEngineTelop {
    companion object {
        @Volatile
        var telop = ""

        @JvmStatic
        @Implementation
        fun setTelopJNI(telop: String) {
            this.telop = telop
        }
    }
}
