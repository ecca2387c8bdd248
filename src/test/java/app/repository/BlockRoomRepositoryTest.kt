package app.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Blocking a room: the blocked set is kept in the app's Pref and comes back in a new repository. */
@RunWith(RobolectricTestRunner::class)
class BlockRoomRepositoryTest {
    private fun repository() =
        BlockRoomRepositoryImpl(Pref(ApplicationProvider.getApplicationContext<Context>(), ObjectMapper()), Dispatchers.IO)

    @Test
    fun blockedRoomsAreStoredAndReadBackByANewRepository() = runBlocking {
        val first = repository()
        first.addRoom(101)
        first.addRoom(102)
        first.removeRoom(101)
        assertEquals(setOf(102), first.followedRooms)

        assertEquals(setOf(102), repository().followedRoomsFlow.first())
    }
}
