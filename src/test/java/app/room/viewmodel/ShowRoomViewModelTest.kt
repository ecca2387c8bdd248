package app.room.viewmodel

import android.os.Bundle
import android.os.Parcel
import androidx.lifecycle.SavedStateHandle
import app.di.NetworkModule
import app.net.ServerConfig
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.feature.room.LiveDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/**
 * The room screen's ShowRoomViewModel: whether a room is entered (a viewer's room is checked with
 * the server first, an owner's is not), and the room and its live state surviving a saved-state
 * restore, as ShowRoomFragment.onSaveInstanceState stores them.
 */
class ShowRoomViewModelTest : StandInCase() {
    private lateinit var rooms: RoomNetworkDataSource

    @Before
    fun pointTheAppAtTheStandIn() {
        ServerConfig.overrideServer = ServerConfig.Server(Array(5) { server.baseUrl })
        val app = RuntimeEnvironment.getApplication() as App
        rooms = RoomNetworkDataSource(NetworkModule.provideSrApi(NetworkModule.provideRetrofit(app.apiHttpClient, app.objectMapper)),
            app.objectMapper, Dispatchers.IO)
    }

    @Test
    fun viewerOfAMissingRoomGetsTheServersErrorWhileTheOwnerIsNotChecked() = runBlocking {
        val model = ShowRoomViewModel(SavedStateHandle(), LiveDataStore(), rooms)
        assertNull(model.checkRedirect(true, 999).single())
        // For a viewer the flow throws, so runCatching takes the server's error.
        val error = runCatching { model.checkRedirect(false, 999).single() }.exceptionOrNull()
        assertEquals("This room does not exist", error?.message)
        assertNull(model.checkRedirect(false, 101).single())
    }

    @Test
    fun roomAndLiveStateComeBackAfterTheSavedStateIsParcelled() = runBlocking {
        val store = LiveDataStore()
        store.setLiveInfo((rooms.fetchLiveInfo(101) as ApiResult.Success).data)
        store.setProfile((rooms.fetchRoomProfile(101) as ApiResult.Success).data)
        val handle = SavedStateHandle()
        ShowRoomViewModel(handle, store, rooms).apply { saveRoomId(101); saveLiveDataStore() }

        val parcel = Parcel.obtain()
        // The round trip through a Parcel makes every saved value go through real marshalling,
        // which an in-memory handle would skip; the position is rewound before reading.
        parcel.writeBundle(handle.savedStateProvider().saveState())
        parcel.setDataPosition(0)
        val saved = parcel.readBundle(javaClass.classLoader)!!
        parcel.recycle()
        // A new, empty LiveDataStore, so the asserted live info and profile can only come from the
        // saved bundle.
        val restored = ShowRoomViewModel(SavedStateHandle.createHandle(saved, null), LiveDataStore(), rooms)

        val room = server.state.rooms.getValue(101)
        assertEquals(101, restored.roomId.value)
        assertEquals(room.liveId, restored.liveInfo.value!!.live_id)
        assertEquals(room.name, restored.liveDataStore.profileFlow.value!!.main_name)
    }
}
