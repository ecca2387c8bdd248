package room.broadcast

import app.battle.BattleTab
import app.battle.BroadcastRoomCommonState
import app.battle.RoomCommonStateHolder
import app.collaboration.action.BattleAction
import app.collaboration.intent.BattleIntent
import app.collaboration.intent.RoomEffect
import app.util3.UserHelper
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import java.util.concurrent.CancellationException

/**
 * The collaboration battle's use case: turns each BattleAction into battle intents for the
 * reducer and room effects, calling the collaboration battle API where the action needs it.
 */
internal class BattleRoomUseCaseImpl(
    private val collaborationRepository: CollaborationRepository,
) : BattleRoomUseCase {

    override var countdown: Int = 0

    private val events = MutableSharedFlow<BattleIntent>(extraBufferCapacity = 64)
    private val effects = MutableSharedFlow<RoomEffect>(extraBufferCapacity = 64)

    override fun observeEvents(): Flow<BattleIntent> = events

    override fun observeState(): Flow<RoomEffect> = effects

    override suspend fun dispatch(action: BattleAction, base: RoomCommonStateHolder?, userHelper: UserHelper) {
        when (action) {
            BattleAction.UpdateBattleState -> events.emit(BattleIntent.UpdateBattleState)

            is BattleAction.SelectedSellaTia -> {
                events.emit(BattleIntent.SelectedSellaTia(action.selectedTab))
                call {
                    val ranking = collaborationRepository.fetchCollaborationBattleUserRanking(
                        collaborationBattleSessionId = action.sessionId,
                        roomId = action.selectedRoomId,
                    )
                    events.emit(
                        BattleIntent.FetchCollaborationBattleUserRanking(
                            collaborationBattleSessionId = action.sessionId,
                            isEntryUserRanking = action.selectedTab == BattleTab.ENTRY.value,
                            userRanking = ranking,
                        )
                    )
                }
            }

            // The rest modal keeps no state here: the effect is sent each time it is asked for.
            BattleAction.ResetBattleRestModalShown -> Unit

            is BattleAction.AcceptBattleInvite -> answer(BattleIntent.ButtleAccept) { collaborationRepository.battleAccept(action.battleInviteId) }

            is BattleAction.BattleReject -> answer(BattleIntent.ButtleReject) { collaborationRepository.battleReject(action.battleInviteId) }

            // The collaboration partner is invited for the time the invite screen set.
            is BattleAction.Invite -> {
                val partner = (base as? BroadcastRoomCommonState)?.collaboration?.guest ?: return
                events.emit(BattleIntent.StartApi)
                call {
                    val response = collaborationRepository.battleInvite(partner.userID, countdown, action.battleType)
                    events.emit(BattleIntent.ButtleInvite(response.collaborationBattleInviteId))
                }
            }

            is BattleAction.DeleteInvite -> {
                events.emit(BattleIntent.StartApi)
                call {
                    collaborationRepository.deleteBattleInvite(action.battleInviteId)
                    events.emit(BattleIntent.DeleteButtleInvite)
                }
            }

            BattleAction.ResultDialogShown -> events.emit(BattleIntent.MarkBattleResultDialogShown)

            // The room's battle info: once the battle has run out, its result with the points and the givers.
            BattleAction.FetchBattleInfo -> call {
                val info = collaborationRepository.fetchCollaborationBattleInfo(base?.base?.roomId ?: return@call)
                events.emit(BattleIntent.FetchCollaborationBattleInfo(info, null))
            }

            // The partner's invite shows the invitation; an accepted invite starts the battle; a
            // rejected one leaves the inviter free to invite again; rankings update the running battle.
            // The battle's start closes the inviter's invite sheet.
            is BattleAction.InviteReceived -> effects.emit(
                RoomEffect.ShowBattleInviteNotification(action.battleInviteId, action.battleDurationSeconds, action.battleType)
            )

            is BattleAction.Accepted -> {
                events.emit(BattleIntent.UpdateBattleAccept(action.battleAccept))
                effects.emit(RoomEffect.BattleInviteDismissed)
            }

            BattleAction.Rejected -> events.emit(BattleIntent.DeleteButtleInvite)

            is BattleAction.RankingUpdated -> events.emit(BattleIntent.UpdateCollaboRationBattleRanking(action.ranking))

            BattleAction.GetFendanoBattleStatus -> call {
                events.emit(BattleIntent.FetchFendanoBattleStatus(collaborationRepository.fetchFendanoBattleStatus()))
            }
        }
    }

    /** An answer to an invitation goes to the server, then the invitation sheet closes. */
    private suspend fun answer(answered: BattleIntent, request: suspend () -> Unit) {
        events.emit(BattleIntent.StartApi)
        call {
            request()
            events.emit(answered)
            effects.emit(RoomEffect.BattleInviteNotificationDismissed)
        }
    }

    /** A failed call becomes a battle error; cancellation passes through. */
    private suspend fun call(block: suspend () -> Unit) {
        runCatching { block() }.onFailure { e ->
            if (e is CancellationException) throw e
            events.emit(BattleIntent.Error(e.toApiError()))
        }
    }
}
