/*
 * Turns normal-room collaboration menu actions into values on two hot flows. Menu events such as
 * loading, results and errors go to one, and screen effects such as showing room info or watching
 * the partner's room go to the other. dispatch acts only when the shared state is a
 * NormalRoomCommonState and otherwise does nothing. The two network actions, loading partner room
 * info and toggling follow, each emit StartLoading first and then one outcome event (result,
 * cancellation or error), so a listener can pair them. Neither flow replays, so anything emitted
 * while nothing collects is lost.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.battle.NormalRoomCommonState
import app.collaboration.action.NormalRoomCollaborationAction
import app.collaboration.intent.MenuEvent
import app.collaboration.intent.RoomEffect
import app.follow.FollowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import jp.obtarel.showroom.data.source.remote.net.value.toBoolean
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRoomInfo
import kotlinx.coroutines.CancellationException

internal class NormalRoomUseCaseImpl(
    private val collaborationRepository: CollaborationRepository,
    private val followUseCase: FollowUseCase
) : NormalRoomUseCase {
    /**
     * A buffer of 64 lets emit return without waiting for slow collectors until that many events
     * are queued; with replay at zero, an event emitted when there is no subscriber is dropped.
     */
    private val eventFlow = MutableSharedFlow<MenuEvent>(extraBufferCapacity = 64)
    override fun observeEvents(): Flow<MenuEvent> = eventFlow

    private val stateFlow = MutableSharedFlow<RoomEffect>(extraBufferCapacity = 64)
    override fun observeState(): Flow<RoomEffect> = stateFlow
    override suspend fun dispatch(action: NormalRoomCollaborationAction, base: RoomCommonStateHolder?) {
        // Any other state type, or null, makes the action a silent no-op, so nothing is emitted
        // for it.
        base as? NormalRoomCommonState ?: return
        when (action) {
            is NormalRoomCollaborationAction.LoadCollaborationRoomInfo -> {
                loadCollaborationRoomInfo(
                    roomId = action.collaborationRoomId,
                    isCollaborationMuted = action.isCollaborationMuted
                )
            }

            is NormalRoomCollaborationAction.EndCollaboration -> {
                eventFlow.emit(MenuEvent.EndCollaboration)
            }

            is NormalRoomCollaborationAction.CollaborationRoomInfoSelected -> {
                stateFlow.emit(RoomEffect.ShowCollaborationRoomInfo)
            }

            is NormalRoomCollaborationAction.CollaborationPartnerFollow -> {
                toggleFollow(
                    roomId = action.roomId,
                    nowFollowing = action.nowFollowing
                )
            }

            is NormalRoomCollaborationAction.WatchCollaborationPartnerRoom -> {
                stateFlow.emit(RoomEffect.WatchCollaborationPartnerRoom(action.roomId))
            }

            is NormalRoomCollaborationAction.UpdateCollaborationMute -> {
                eventFlow.emit(MenuEvent.CollaborationMuteChanged(action.isMuted))
            }
        }
    }

    /**
     * コラボレーションルームの情報を取得します。
     */
    private suspend fun loadCollaborationRoomInfo(roomId: Int, isCollaborationMuted: Boolean) {
        eventFlow.emit(MenuEvent.StartLoading)

        // 戻り値が返ってくるかキャンセルで終了する。
        try {
            val info: CollaborationRoomInfo = collaborationRepository.getCollaborationRoomInfo(roomId)
            eventFlow.emit(MenuEvent.LoadedCollaborationRoomInfo(info, isCollaborationMuted))
        } catch (e: CancellationException) {
            eventFlow.emit(MenuEvent.APICancellation)
        } catch (e: Throwable) {
            // Any other failure from the repository is converted by toApiError and sent as an
            // Error event.
            eventFlow.emit(MenuEvent.Error(e.toApiError()))
        }
    }

    /**
     * フォロー申請、フォロー解除を行います。
     * 開始、終了メッセージも送ります。
     */
    private suspend fun toggleFollow(roomId: Int, nowFollowing: Boolean) {
        eventFlow.emit(MenuEvent.StartLoading)

        try {
            // 実際にフォロー申請を行う。nullが帰ってきたらキャンセル。
            val isFollowing = followUseCase.toggleFollow(roomId, nowFollowing)
            if (isFollowing != null) {
                eventFlow.emit(MenuEvent.Follow(isFollowing.toBoolean()))
            } else {
                eventFlow.emit(MenuEvent.APICancellation)
            }
        } catch (e: CancellationException) {
            eventFlow.emit(MenuEvent.APICancellation)
        } catch (e: Throwable) {
            eventFlow.emit(MenuEvent.Error(e.toApiError()))
        }
    }
}
