package collaboration

import app.collaboration.CollaborationNetworkDataSource
import app.collaboration.CollaborationRepositoryImpl
import app.collaboration.CollaborationUseCaseImpl
import app.follow.FollowUseCaseImpl
import app.livepusher.LivePusherEventBus
import app.livepusher.LivePusherRepositoryImpl
import app.remote.BroadcastNetworkDataSource
import app.remote.LiveTagNetworkDataSource
import app.remote.MissionNetworkDataSource
import app.remote.RoomNetworkDataSource
import app.repository.LiveTagRepositoryImpl
import app.repository.MissionRepositoryImpl
import app.room.FollowViewModel
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import room.broadcast.BattleRoomUseCaseImpl
import room.broadcast.BroadcastRoomUseCaseImpl
import room.broadcast.NormalRoomUseCaseImpl
import room.broadcast.RoomCommonUseCaseImpl
import room.broadcast.RoomUseCaseImpl

/**
 * The room store and its use cases, wired as the app's component wires them, on [app]'s stand-in:
 * Bob owns room 101, Carol room 102.
 */
internal class RoomStores(val app: StandInAccount) {
    val repository = CollaborationRepositoryImpl(CollaborationNetworkDataSource(app.api, app.mapper, Dispatchers.IO))

    fun logIn(id: String) = runBlocking {
        app.login.loginWithId(id, "$id-pass", "")
        app.userHelper.loadAccount()
    }

    /**
     * The room store on [roomId] as the room screen's host holds it: an owner's or, in another's room, a viewer's;
     * [battle] is its battle use case, which the battle invite screen's view model shares.
     */
    fun enter(roomId: Int, battle: BattleRoomUseCaseImpl = BattleRoomUseCaseImpl(repository)): RoomViewModel {
        val follow = FollowUseCaseImpl(
            FollowViewModel(), app.userHelper, RoomNetworkDataSource(app.api, app.mapper, Dispatchers.IO),
            MissionRepositoryImpl(MissionNetworkDataSource(app.mapper, app.api, Dispatchers.IO), Dispatchers.Default, Pref(app.context, app.mapper)),
        )
        val useCase = RoomUseCaseImpl(
            RoomCommonUseCaseImpl(repository),
            BroadcastRoomUseCaseImpl(
                app.context, LivePusherEventBus(LivePusherRepositoryImpl()), repository,
                BroadcastNetworkDataSource(app.api, app.mapper), LiveTagRepositoryImpl(LiveTagNetworkDataSource(app.api, app.mapper)), follow,
            ),
            CollaborationUseCaseImpl(repository, repository),
            NormalRoomUseCaseImpl(repository, follow),
            battle,
        )
        return RoomViewModel(useCase, app.userHelper).also { room ->
            room.joinRoom(roomId)
            app.awaitMain { room.state.value.common?.base?.roomId == roomId }
        }
    }

    /** [applicant] (Bob unless named) and Carol become partners: the applicant applies, Carol approves. */
    fun partners(applicant: String = "bob") = runBlocking {
        logIn(applicant)
        repository.apply(102)
        logIn("carol")
        repository.approve(repository.fetchReceivedRooms().single().inviteId)
    }
}
