package jp.obtarel.showroom.feature.room.menu.shop

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import app.room.injection.RoomMenuPagerAdapter
import androidx.lifecycle.ViewModelProvider
import app.shop.ExternalEcViewModel
import app.shop.ShopItemBaseDialog
import app.shop.ShopItemDetailFragment
import app.shop.WebPageFragment
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.shop.ShopItemBottomSheetBaseFragment
import jp.obtarel.showroom.feature.shop.ItemVariationCellView
import login.RoomCase
import login.all
import login.idleMainFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The viewer's room shop: a selling room's menu has the shop tab (its EC setting comes with the
 * room's batch); a tapped item opens its detail, whose purchase button opens the variations, and buying
 * one opens the payment page for that variation and amount.
 */
class RoomShopPurchaseTest : RoomCase() {

    /** Lays a list out as a shown screen would (a list that was never laid out has no rows). */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    /**
     * Enters bob's room 101, which sells the T-shirt, as alice; opens the item from the menu's shop tab and,
     * in its detail, taps [button] (the detail's purchase or present button) and then the variation's button
     * in the sheet that opens: gives the payment page that the item dialog then shows.
     */
    private fun payFromTheShopTab(button: (ShopItemDetailFragment) -> View): WebPageFragment {
        server.state.rooms.getValue(101).shopItems[2] = 3
        val main = enterRoom(101, user = "alice").requireActivity() as MainActivity
        fun menu() = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<RoomMenuFragment>().firstOrNull { it.view != null }
        fun adapter() = menu()?.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.adapter as? RoomMenuPagerAdapter
        idleMainFor { adapter()?.findTabPosition(3) != null }

        menu()!!.selectTab(3)
        var shop: RoomMenuShopFragment? = null
        idleMainFor {
            shop = adapter()?.let { it.fragmentCache[it.findTabPosition(3)!!] } as? RoomMenuShopFragment
            shop?.view?.findViewById<ShopItemListView>(R.id.shop_item_list)?.adapter?.itemCount == 1
        }
        val list = shop!!.requireView().findViewById<ShopItemListView>(R.id.shop_item_list)!!
        list.layOut()
        (list.findViewHolderForAdapterPosition(0)!!.itemView as ShopItemCellView).selectItem()

        var detail: ShopItemDetailFragment? = null
        idleMainFor {
            val dialog = shop!!.childFragmentManager.findFragmentByTag("ShopItemDialogFragment") as? ShopItemBaseDialog
            detail = dialog?.childFragmentManager?.findFragmentByTag("ShopItemFragment") as? ShopItemDetailFragment
            detail?.itemName?.text?.toString() == "T-shirt"
        }
        assertTrue(button(detail!!).isEnabled)
        button(detail!!).performClick()

        var cell: ItemVariationCellView? = null
        idleMainFor {
            val sheet = detail!!.childFragmentManager.findFragmentByTag("ShopItemBottomSheetDialogFragment") as? ShopItemBottomSheetBaseFragment
            sheet?.variationList?.layOut()
            cell = sheet?.variationList?.all()?.filterIsInstance<ItemVariationCellView>()?.firstOrNull()
            cell != null
        }
        cell!!.purchaseButton.performClick()
        var page: WebPageFragment? = null
        idleMainFor {
            val dialog = shop!!.childFragmentManager.findFragmentByTag("ShopItemDialogFragment") as ShopItemBaseDialog
            page = dialog.childFragmentManager.findFragmentByTag("ShopPaymentWebView") as? WebPageFragment
            page != null
        }
        return page!!
    }

    @Test
    fun aSellingRoomsShopTabLeadsFromAnItemToItsPaymentPage() {
        val url = Uri.parse(payFromTheShopTab { it.purchaseButton }.pageUrl)
        assertTrue(url.toString().startsWith(server.baseUrl) && url.path!!.endsWith("/ec/payment/start"))
        assertEquals(listOf("101", "2", "1"), listOf("room_id", "item_variation_id", "num").map { url.getQueryParameter(it) })
    }

    /** A present of the item (the room gives presents, and the item has a present limit) goes to the payment confirmation as a gift. */
    @Test
    fun aPresentOfTheItemGoesToThePaymentConfirmationAsAGift() {
        val page = payFromTheShopTab { it.presentButton }
        assertTrue(page.pageUrl.endsWith("/ec/payment/confirm"))
        assertEquals("room_id=101&item_variation_id=2&num=1&is_gift=1", page.postData)
    }

    /** A selling room polls its shop's purchase log at the setting's interval; its purchases go into the room's timeline. */
    @Test
    fun aSellingRoomsPurchasesComeIntoItsTimeline() {
        val room = server.state.rooms.getValue(101)
        room.shopItems[2] = 3
        room.purchases += mapOf("log_message" to "carol bought a T-shirt", "created_at" to 1_700_000_000, "delay" to 0,
            "user" to mapOf("user_id" to 3, "nickname" to "carol", "avatar_id" to 1, "avatar_image_url" to ""))
        val screen = enterRoom(101, user = "alice")
        idleMainFor { screen.timelineManager.getPurchaseCount() == 1 }
        assertEquals("carol bought a T-shirt", screen.timelineManager.getPurchaseAt(0).log_message)
    }

    /** A room that sells through its shops outside gets the shop tab with their links, fetched by the room's URL key. */
    @Test
    fun aRoomSellingThroughOutsideShopsListsTheirLinksInItsShopTab() {
        server.state.rooms.getValue(101).externalShopLinks += mapOf("url" to "${server.baseUrl}shops/bob", "label" to "Bob's store", "banner_url" to "")
        val main = enterRoom(101, user = "alice").requireActivity() as MainActivity
        fun menu() = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<RoomMenuFragment>().firstOrNull { it.view != null }
        fun adapter() = menu()?.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.adapter as? RoomMenuPagerAdapter
        idleMainFor { adapter()?.findTabPosition(3) != null }
        menu()!!.selectTab(3)
        val links = ViewModelProvider(main)[ExternalEcViewModel::class.java]
        idleMainFor { links.externalEc.value != null }
        assertEquals(listOf("Bob's store"), links.externalEc.value!!.links.map { it.label })
    }
}
