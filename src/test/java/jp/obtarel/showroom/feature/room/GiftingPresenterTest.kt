/*
 * Sends gifts through GiftingPresenter against the test server and checks the balances, stocks and
 * gift records on both sides. presenter() wires the App to the server, logs the user in, moves the
 * clock forward, and seeds a presenter with room 101's live info and current user, both fetched
 * through RoomNetworkDataSource. gift() reads one named gift out of the room's gift-list batch.
 * awaitSent() blocks until the presenter has stopped sending and no HTTP call is still running.
 * After that, each test reads the server's state and the App's stored values.
 */
package jp.obtarel.showroom.feature.room

import android.os.Looper
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import kotlinx.coroutines.runBlocking
import login.initDependenciesOn
import login.logIn
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import login.StandInCase

/**
 * Sending gifts through GiftingPresenter, which takes the App's own API client and
 * UserHelper, against the local stand-in (gifts Star free, Heart 10 and Rainbow 100 points).
 */
class GiftingPresenterTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * The presenter shows its dialogs on this activity, and the refusal test reads them back
     * through ShadowDialog.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** The App wired against the stand-in, [user] logged in, and a presenter on room 101's live. */
    private fun presenter(user: String?): GiftingPresenter = runBlocking {
        app.initDependenciesOn(server)
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1") // a device has one; the app logs carry it
        if (user != null) app.logIn(user)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5)) // a device has been up for more than the 1 s tap pause
        val room = RoomNetworkDataSource(app.srApi, app.objectMapper, app.ioDispatcher)
        GiftingPresenter(activity).apply {
            // The cast fails the test at once if either fetch returns anything other than Success.
            setLiveInfo((room.fetchLiveInfo(101) as ApiResult.Success).data)
            setCurrentUser((room.fetchLiveCurrentUser(101) as ApiResult.Success).data)
        }
    }

    private fun gift(name: String): Gift = runBlocking {
        // Only one request is batched, so the response at index 0 is the gift list; all groups are
        // flattened, and first() throws if no gift has that name.
        val batch = RoomNetworkDataSource(app.srApi, app.objectMapper, app.ioDispatcher)
            .fetchBatchRequests(arrayListOf(BatchRequestInfo.makeRequestInfoGiftList(1, 101)))
        ((batch as ApiResult.Success).data[0] as BatchRequestResponse.GiftListResponse).result.giftGroups!!
            .flatMap { it.giftLists }.first { it.gift_name == name }
    }

    private fun GiftingPresenter.awaitSent() {
        // The first idle runs the work the flush posted to the main looper; the wait then covers
        // the network calls; the last idle delivers the responses they posted back.
        shadowOf(Looper.getMainLooper()).idle()
        runMainUntil { !sending && app.apiHttpClient.dispatcher.runningCallsCount() == 0 }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun tapsOnAPaidGiftGoOutAsOneBatchAndTheNewBalanceIsStored() {
        val presenter = presenter("alice")
        val heart = gift("Heart")
        // Each Heart costs 10, so three taps take 30 points, and the balance ends at 470.
        repeat(3) { assertTrue(presenter.trySendGift(heart)) }
        presenter.flushGifts() // what the 600 ms idle timer runs
        presenter.awaitSent()

        val alice = server.state.users.getValue(1)
        assertEquals(470, alice.gold)
        // The three taps reach the server as a single record: gift id 2 with num 3.
        assertEquals(listOf(2 to 3), server.state.rooms.getValue(101).gifts.map { it["gift_id"] to it["num"] })
        // The new balance is also stored in UserHelper, and pendingCount is back to 0.
        assertEquals(470, app.userHelper.getGold())
        assertEquals(0, presenter.pendingCount)
    }

    @Test
    fun theTapThatTakesTheLastFreeGiftSendsTheBatchAtOnce() {
        // Gift 1 is Star; a free stock of 2 means the second tap uses up the last one.
        server.state.users.getValue(1).freeGifts[1] = 2
        val presenter = presenter("alice")
        val star = gift("Star")
        assertTrue(presenter.trySendGift(star))
        assertTrue(presenter.trySendGift(star)) // no flush timer needed
        presenter.awaitSent()

        assertEquals(0, server.state.users.getValue(1).freeGifts[1])
        // The two taps arrive together as one record of 2, and the server's stock is 0.
        assertEquals(listOf(1 to 2), server.state.rooms.getValue(101).gifts.map { it["gift_id"] to it["num"] })
    }

    @Test
    fun aBulkFreeGiftSendsTheWholeFreeStockAndTakesTheRemainingCounts() {
        val presenter = presenter("alice")
        presenter.setGift(gift("Star"))
        // The free stock of 10 goes out as one record of 10. Both the server's stock and the
        // presenter's second userGifts entry drop to 0.
        presenter.sendFreeGift(10)
        presenter.awaitSent()

        assertEquals(0, server.state.users.getValue(1).freeGifts[1])
        assertEquals(listOf(1 to 10), server.state.rooms.getValue(101).gifts.map { it["gift_id"] to it["num"] })
        assertEquals(0, presenter.currentUser.userGifts[1].freeNum)
    }

    @Test
    fun aTapTheBalanceCannotCoverOrWithoutALoginSendsNothing() {
        // Without a login, trySendGift refuses even the free Star.
        assertFalse(presenter(null).trySendGift(gift("Star")))
        val bob = presenter("bob") // 50 points
        // Bob has 50 points and Rainbow costs 100, so the tap is refused and no gift is selected.
        assertFalse(bob.trySendGift(gift("Rainbow")))
        assertEquals(null, bob.gift)
        // The not-enough-points dialog offers the gold shop on its main button, closing beside it.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.L_GOLD_BUY), dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals(activity.getString(R.string.L_CLOSE), dialog.getButton(AlertDialog.BUTTON_NEUTRAL).text)
        // The refused tap changes nothing on the server: Bob keeps 50 points, and room 101 has no
        // gift records.
        assertEquals(50, server.state.users.getValue(2).gold)
        assertTrue(server.state.rooms.getValue(101).gifts.isEmpty())
    }
}
