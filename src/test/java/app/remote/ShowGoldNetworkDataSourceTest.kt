package app.remote

import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/**
 * Buying ShowGold, the server's refusals (the gold shop screen's test buys a listed pack): a
 * purchase is prepared by the server first, so a guest is sent to log in and an unknown pack is
 * refused with the server's dialog, and nothing reaches billing.
 */
class ShowGoldNetworkDataSourceTest : StandInCase() {

    @Test
    fun aGuestsPurchaseAndAnUnknownPackAreRefused() = runBlocking {
        val stand = StandInAccount(server)
        val shop = ShowGoldNetworkDataSource(stand.api, stand.mapper)
        val guest = shop.preparePurchase(server.state.goldProducts[0].productId)
        assertEquals("Please log in", (guest as ApiResult.Error).message)

        stand.api.loginUser("alice", "alice-pass", "", "")
        val unknown = (shop.preparePurchase("no-such-pack") as ApiResult.Success).data
        assertFalse(unknown.success)
        assertEquals("No such product", unknown.dialog.title)
    }
}
