package app.room.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.di.PrefModule
import app.remote.RoomNetworkDataSource
import app.repository.LiveCurrentUserRepositoryImpl
import jp.obtarel.showroom.App
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import login.StandInCase
import login.initDependenciesOn
import login.logIn
import login.runMainUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The gift box's view model, which ShowRoomFragment hosts and the gift box shares: the
 * room's gift list and the viewer's free stock come from the stand-in for the host's "room_id",
 * and a picked count goes out on giftEvents for the host to send (a bulk count asks first).
 */
class GiftViewModelTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    private fun loadedBox(roomId: Int): GiftViewModel = runBlocking {
        app.initDependenciesOn(server)
        app.logIn("alice")
        val rooms = RoomNetworkDataSource(app.srApi, app.objectMapper, Dispatchers.IO)
        val users = LiveCurrentUserRepositoryImpl(rooms)
        GiftViewModel(SavedStateHandle(mapOf("room_id" to 0)), rooms, users, PrefModule.provideGiftBoxPref(app)).apply {
            setRoomId(roomId) // the host sets the room it shows
            load()
            runMainUntil { giftGroups().isNotEmpty() && liveCurrentUser().value.userGifts.size() > 0 }
        }
    }

    /** The gift event that [pick] sends out for the host. */
    private fun GiftViewModel.sentAfter(pick: () -> Unit) = runBlocking {
        // Subscribed before the pick (the events are not replayed), however slow the machine.
        val sent = async(Dispatchers.Default, CoroutineStart.UNDISPATCHED) { withTimeout(10_000) { giftEvents().first() } }
        pick()
        sent.await()
    }

    @Test
    fun theBoxShowsTheRoomsGiftsAndOneGiftGoesOutAtOnce() = runBlocking {
        val box = loadedBox(101)
        val heart = box.giftGroups().flatMap { it.giftLists }.first { it.gift_name == "Heart" }
        box.set(heart)
        box.showBulkGiftCountSelector()
        assertTrue(box.bulkGiftCountState().value.isVisible)
        val event = box.sentAfter { box.selectBulkGiftCount(1) }
        assertEquals("Heart", event.gift().gift_name)
        assertEquals(1, event.amount())
        assertFalse(box.bulkGiftCountState().value.isVisible)
    }

    @Test
    fun aBulkCountWaitsForTheCautionUnlessItIsTurnedOff() = runBlocking {
        val box = loadedBox(101)
        val star = box.giftGroups().flatMap { it.giftLists }.first { it.gift_name == "Star" }
        box.set(star)
        box.showBulkGiftCountSelector()
        assertEquals(10, box.bulkGiftCountState().value.count) // the free stock
        box.selectBulkGiftingFree(10)
        assertTrue(box.caution().value.isValid)
        val event = box.sentAfter { box.confirmBulkGiftCaution() }
        assertEquals(10, event.amount())
        assertTrue(event.freeGift)
        assertFalse(box.caution().value.isValid)
    }
}
