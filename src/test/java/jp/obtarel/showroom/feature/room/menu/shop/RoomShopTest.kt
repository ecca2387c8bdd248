/*
 * Hosts the room's shop fragment alone in a navigation activity, with room 101's API params and an
 * EC config that allows sales, then waits for the list to hold one item and lays it out so the
 * first row's texts can be read.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.view.View
import app.shop.ApiParams
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.feature.navigation.NavigationActivity
import login.StandInCase
import login.runMainUntil
import login.shellAccount
import login.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The room's shop tab: it lists the items the room's owner sells (api/ec/room/<url_key>/items),
 * with its price and stock.
 */
class RoomShopTest : StandInCase() {
    private val app = shellAccount(server)

    @Test
    fun theShopTabListsTheRoomsItems() {
        // Gives room 101's shop one entry, under key 2, so the list should show exactly one item.
        server.state.rooms.getValue(101).shopItems[2] = 3
        val controller = Robolectric.buildActivity(NavigationActivity::class.java).setup()
        val shop = RoomMenuShopFragment.builder().apiParams(ApiParams.ApiParamsBuilder(101, 0, "bob_music").build())
            .ecConfig(EcRoomConfig().apply { type = 0; sales_available = true }).build()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, shop).commitNow()
        val list = shop.requireView().findViewById<ShopItemListView>(R.id.shop_item_list)!!
        runMainUntil { list.adapter?.itemCount == 1 }
        // Measuring and laying the list out binds its rows; without this the view holder lookup
        // below finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 800)
        val cell = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue("T-shirt" in cell.texts())

        // Takes the activity through pause, stop and destroy before the test ends.
        controller.pause().stop().destroy()
    }
}
