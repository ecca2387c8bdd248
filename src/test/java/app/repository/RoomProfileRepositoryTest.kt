package app.repository

import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.data.ApiError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/** The room's profile polling reads through this repository: the profile comes from the server's room, an unknown room ends the flow with a server error. */
class RoomProfileRepositoryTest : StandInCase() {

    private fun repository(): RoomProfileRepositoryImpl {
        val stand = StandInAccount(server)
        return RoomProfileRepositoryImpl(RoomNetworkDataSource(stand.api, stand.mapper, Dispatchers.IO))
    }

    @Test
    fun profileOfARoomComesFromTheServerAndAnUnknownRoomThrows() = runBlocking {
        val repository = repository()
        val onAir = repository.getRoomProfile(101).first()
        assertEquals("Bob's music room", onAir.main_name)
        assertTrue(onAir.is_onlive)

        val error = runCatching { repository.getRoomProfile(999).first() }.exceptionOrNull()
        assertTrue(error is ApiError.ServerException)
        assertEquals("This room does not exist", error!!.message)
    }
}
