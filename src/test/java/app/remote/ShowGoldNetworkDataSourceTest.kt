package app.remote

import android.content.Context
import app.di.NetworkModule
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import login.StandInAccount
import login.StandInCase

/**
 * Buying ShowGold: the gold packs the /point_buy screen lists come from the server, and a purchase
 * is prepared by the server first: a guest is sent to log in and an unknown pack is refused with
 * the server's dialog, so nothing reaches billing.
 */
class ShowGoldNetworkDataSourceTest : StandInCase() {
    private val mapper = NetworkModule.provideObjectMapper()
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun packsComeFromTheServerAndAPurchaseIsPreparedOnlyForALoggedInUsersKnownPack() = runBlocking {
        val stand = StandInAccount(server)
        val api = stand.api
        val shop = ShowGoldNetworkDataSource(api, mapper)

        val packs = (shop.fetchShowGolds() as ApiResult.Success).data
        assertEquals(server.state.goldProducts.map { it.productId to it.price }, packs.map { it.productId to it.consumerPrice })
        val guest = shop.preparePurchase(packs[0].productId)
        assertEquals("Please log in", (guest as ApiResult.Error).message)

        api.loginUser("alice", "alice-pass", "", "")
        assertTrue((shop.preparePurchase(packs[0].productId) as ApiResult.Success).data.success)
        val unknown = (shop.preparePurchase("no-such-pack") as ApiResult.Success).data
        assertFalse(unknown.success)
        assertEquals("No such product", unknown.dialog.title)
    }
}
