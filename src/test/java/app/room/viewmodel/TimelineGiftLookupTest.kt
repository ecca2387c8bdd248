package app.room.viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.di.PrefModule
import app.remote.RoomNetworkDataSource
import app.repository.LiveCurrentUserRepositoryImpl
import jp.obtarel.showroom.App
import kotlinx.coroutines.Dispatchers
import login.StandInCase
import login.initDependenciesOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 27, the timeline: an owner's gift cell looks the thrown gift up in the room's gift list
 * (GiftViewModel.findGift) for its point value; a gift the list lacks gives no total.
 */
class TimelineGiftLookupTest : StandInCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun aThrownGiftIsFoundInTheRoomsGiftListByItsId() {
        app.initDependenciesOn(server)
        val rooms = RoomNetworkDataSource(app.srApi, app.objectMapper, Dispatchers.IO)
        val gifts = GiftViewModel(SavedStateHandle(mapOf("room_id" to 101)), rooms, LiveCurrentUserRepositoryImpl(rooms), PrefModule.provideGiftBoxPref(app))
        gifts.load()
        val deadline = System.currentTimeMillis() + 10_000
        while (gifts.giftGroups().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val heart = server.state.gifts.values.first { it.name == "Heart" }
        assertEquals(heart.point, gifts.findGift(heart.id)!!.point)
        assertEquals("Heart", gifts.findGift(heart.id)!!.gift_name)
        assertNull(gifts.findGift(999))
    }
}
