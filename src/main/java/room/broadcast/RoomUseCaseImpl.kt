/*
 * Routes each room action to the use case that owns it and merges all their outputs into one event
 * stream. Room-wide actions run even without shared state; every other kind is dropped when base
 * is null. A normal-room collaboration action goes first to the normal room use case and then,
 * when it loads or ends a collaboration, also to the broadcast use case as a start or a finish, so
 * the two stay in step.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.action.MenuAction
import app.collaboration.action.RoomAction
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomEvent
import app.util3.UserHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationUseCase

internal class RoomUseCaseImpl(
    private val roomCommonUseCase: RoomCommonUseCase,
    private val broadcastRoomUseCase: BroadcastRoomUseCase,
    private val collaborationUseCase: CollaborationUseCase,
    private val normalRoomUseCase: NormalRoomUseCase,
    private val battleUseCase: BattleRoomUseCase
) : RoomUseCase {

    override fun observeEvents(): Flow<RoomEvent> {
        // merge collects all eight flows at once, so events from different use cases keep no order
        // relative to each other; the broadcast, normal and battle use cases each add both their
        // event and their state flows.
        return merge(
            roomCommonUseCase.observeEvents(),
            broadcastRoomUseCase.observeEvents(),
            collaborationUseCase.observeEvents(),
            normalRoomUseCase.observeEvents(),
            battleUseCase.observeEvents(),
            broadcastRoomUseCase.observeState(),
            normalRoomUseCase.observeState(),
            battleUseCase.observeState()
        )
    }

    override suspend fun dispatch(action: RoomAction, base: RoomCommonStateHolder?, userHelper: UserHelper) {
        when (action) {
            is RoomCommonAction -> {
                // 配信状態を待たずに、常に処理して構わない。
                roomCommonUseCase.dispatch(action, base, userHelper)
            }

            is CollaborationAction -> {
                // Collaboration, menu, battle and collaboration-started actions all need the
                // shared state, so a null base drops them without any event.
                base ?: return
                broadcastRoomUseCase.dispatch(action, base, userHelper)
            }

            is MenuAction -> {
                base ?: return
                collaborationUseCase.handle(action, base)
            }

            is NormalRoomCollaborationAction -> {
                base ?: return
                // This call returns before the broadcast dispatch below, so with a normal room
                // state StartCollaboration follows the room info request's outcome. Example: room
                // id 42 becomes StartCollaboration("42").
                normalRoomUseCase.dispatch(action, base)
                // An owner's room takes the running collaboration's partner as the broadcast use case starts it, and its end
                // (the partner's, or a profile that names none) as her end sheet's confirm ends it.
                when (action) {
                    is NormalRoomCollaborationAction.LoadCollaborationRoomInfo -> CollaborationAction.StartCollaboration(action.collaborationRoomId.toString())
                    NormalRoomCollaborationAction.EndCollaboration -> CollaborationAction.CollaborationFinishSelected
                    else -> null
                }?.let { broadcastRoomUseCase.dispatch(it, base, userHelper) }
            }

            is BattleAction -> {
                base ?: return
                battleUseCase.dispatch(action, base, userHelper)
            }

            is RoomAction.CollaborationStarted -> {
                base ?: return
                // An owner's room reloads its profile, which names the partner that has entered (onProfileLoaded loads her).
                broadcastRoomUseCase.dispatch(CollaborationAction.FetchRoomProfile, base, userHelper)
            }
        }
    }
}
