package app.shop

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.ListView
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView
import room.roomDataViewModel
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import kotlinx.coroutines.runBlocking
import login.StandInCase
import login.logIn
import login.runMainUntil
import login.shellAccount
import login.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/**
 * The owner's shop: the add-item dialog lists the catalogue, and its category pages narrow
 * it down to a sub-category's items.
 */
class OwnerShopTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theCategoryPagesNarrowTheCatalogueToASubCategorysItems() {
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val activity = controller.get()
        runBlocking { app.login.loginWithId("alice", "alice-pass", "") }
        CategoryDialogFragment.showAddItemDialog(activity.supportFragmentManager, ApiParams.ApiParamsBuilder(103, 0, "alice_room").build())
        fun dialog() = activity.supportFragmentManager.findFragmentByTag("CategoryDialogFragment") as CategoryDialogFragment
        fun page() = dialog().childFragmentManager.fragments.last()
        runMainUntil { activity.supportFragmentManager.findFragmentByTag("CategoryDialogFragment")?.childFragmentManager?.fragments?.isNotEmpty() == true }
        runMainUntil { (page() as? AddShopItemFragment)?.itemList?.adapter?.itemCount?.let { it > 0 } == true }

        // the category header, then "Clothes": its two items
        val items = (page() as AddShopItemFragment).itemList
        items.layOut()
        val header = (items.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).getChildAt(0)
        assertTrue(header.height > 0) // shown, so that it can be tapped
        header.performClick()
        runMainUntil { (page() as? CategoryListFragment)?.listView?.adapter?.count == 1 }
        (page() as CategoryListFragment).listView.performItemClick(null, 0, 0)
        runMainUntil { ((page() as? CategoryListFragment)?.listView as ListView?)?.adapter?.count == 2 }
        (page() as CategoryListFragment).listView.performItemClick(null, 1, 1)
        runMainUntil { (page() as? ShopItemPickerFragment)?.itemList?.adapter?.itemCount == 2 }

        assertEquals(listOf("T-shirt", "Towel"), (page() as ShopItemPickerFragment).itemList.texts().filter { it == "T-shirt" || it == "Towel" })
        controller.pause().stop().destroy()
    }

    /**
     * The owner of a selling room adds a catalogue item from the room's shop page: its add header opens the
     * catalogue, and a cell's add button puts the item into the room's shop with the room's default present
     * limit, from the EC setting the room's batch brought.
     */
    @Test
    fun theOwnerAddsACatalogueItemWithTheRoomsDefaultPresentLimit() {
        server.state.rooms.getValue(103).shopItems[1] = 0
        val (controller, page) = theOwnersShopPage()
        val activity = controller.get()
        runMainUntil { (page.adapter?.itemCount ?: 0) >= 2 }
        page.layOut()
        // the add header (its cell's content is the tapped area)
        (page.findViewHolderForAdapterPosition(0)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()

        var list: ShopItemListView? = null
        runMainUntil {
            val dialog = activity.supportFragmentManager.findFragmentByTag("CategoryDialogFragment") as? CategoryDialogFragment
            list = (dialog?.childFragmentManager?.fragments?.lastOrNull() as? AddShopItemFragment)?.itemList
            (list?.adapter?.itemCount ?: 0) >= 3
        }
        list!!.layOut()
        val tShirt = list!!.cells().first { "T-shirt" in it.texts() }
        val add = tShirt.findViewById<View>(R.id.add_item_btn)!!
        assertEquals(View.VISIBLE, add.visibility)
        add.performClick()

        // the answer's callback puts the item on the room's shop page (waiting on the server's state alone left that
        // callback to run after the activity's end, on a fresh view model of its cleared store)
        runMainUntil { page.layOut(); page.cells().any { "T-shirt" in it.texts() } }
        assertEquals(5, server.state.rooms.getValue(103).shopItems[2])
        controller.pause().stop().destroy()
    }

    /**
     * The owner's own shop page offers each item's remove button; a confirmed removal takes the item out of the room's
     * shop at the server and off the page.
     */
    @Test
    fun theOwnerRemovesAnItemFromTheRoomsShopAfterConfirming() {
        val room = server.state.rooms.getValue(103)
        room.shopItems[1] = 0
        room.shopItems[3] = 0
        val (controller, page) = theOwnersShopPage()
        runMainUntil { page.layOut(); page.cells().count { "Towel" in it.texts() || "Photo book" in it.texts() } == 2 }

        page.cells().first { "Towel" in it.texts() }.findViewById<View>(R.id.remove_item_btn)!!.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        runMainUntil { 3 !in room.shopItems }
        runMainUntil { page.layOut(); page.cells().none { "Towel" in it.texts() } }
        assertEquals(listOf(1), room.shopItems.keys.toList())
        controller.pause().stop().destroy()
    }

    /**
     * Alice's room's shop page, as the room menu's shop tab shows it to her with the EC setting her room's batch
     * brought; she is logged in as the app logs in (its user helper then knows her room) before the shell starts: the
     * shell's own account load at its start, answered after a later login, would store the guest's account over hers.
     */
    private fun theOwnersShopPage(): Pair<ActivityController<NavigationActivity>, ShopItemListView> {
        val shell = app.context as App
        shell.logIn("alice")
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val store = shell.liveDataStore
        app.roomDataViewModel(store).loadRoom(103, isOwner = true)
        runMainUntil { store.ecRoomConfig != null }
        val shop = RoomMenuShopFragment.builder().apiParams(ApiParams.ApiParamsBuilder(103, 0, "alice_room").build()).ecConfig(store.ecRoomConfig!!).build()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
        return controller to shop.requireView().findViewById<ShopItemListView>(R.id.shop_item_list)!!
    }

    private fun ShopItemListView.cells() = (0 until adapter!!.itemCount).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }

    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }
}
