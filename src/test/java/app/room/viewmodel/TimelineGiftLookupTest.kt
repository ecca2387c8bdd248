package app.room.viewmodel

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import app.di.PrefModule
import app.net.ServerConfig
import app.remote.RoomNetworkDataSource
import app.repository.LiveCurrentUserRepositoryImpl
import jp.obtarel.showroom.App
import kotlinx.coroutines.Dispatchers
import login.initDependenciesOn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.server.StandInServer

/**
 * Job 27, the timeline: an owner's gift cell looks the thrown gift up in the room's gift list
 * (GiftViewModel.findGift) for its point value; a gift the list lacks gives no total.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.obtarel.showroom.PlatformFunctions"])
class TimelineGiftLookupTest {
    private val server = StandInServer().start()
    private val app = RuntimeEnvironment.getApplication() as App

    @After
    fun stop() {
        ServerConfig.overrideServer = null
        server.stop()
    }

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
