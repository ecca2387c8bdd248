/*
 * Turns collaboration actions from the broadcast room screen into two outputs: `RoomIntent` values
 * that update room state and `RoomEffect` values for one-off UI events such as menus and
 * notifications. `dispatch` is the single entry point and routes each action to a suspending
 * helper. Most helpers that call the network emit `StartLoading` first, then either a success
 * intent or an error or cancellation intent. `observeEvents` merges these intents with live-pusher
 * events and the shared collaboration badge counts into one stream. The notification snooze
 * deadline is the only mutable state, and it lives in this instance.
 */
package room.broadcast

import android.content.Context
import app.battle.BroadcastRoomCommonState
import app.battle.RoomCommonStateHolder
import app.collaboration.action.CollaborationAction
import app.collaboration.intent.RoomEffect
import app.collaboration.intent.RoomIntent
import app.collaboration.intent.mapToState
import app.encoder.EncoderRepository
import app.follow.FollowUseCase
import app.livepusher.LivePusherEvents
import app.repository.LiveTagRepository
import app.util3.CollaborationBadgeStore
import app.util3.UserHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.toBoolean
import jp.obtarel.showroom.data.toApiError
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import java.util.concurrent.CancellationException

internal class BroadcastRoomUseCaseImpl(
    private val context: Context,
    private val livePusherUseCase: LivePusherEvents,
    private val collaborationRepository: CollaborationRepository,
    private val encoderRepository: EncoderRepository,
    private val liveTagRepository: LiveTagRepository,
    private val followUseCase: FollowUseCase,
) : BroadcastRoomUseCase {

    /**
     * The badge store is a shared object, so badge changes made here are seen by every other
     * holder of `CollaborationBadgeStore`.
     */
    private val badgeUseCase = CollaborationBadgeStore

    /**
     * Each badge value from the store becomes an `UpdatedReceivedBadge` intent, and these are
     * merged into `observeEvents`.
     */
    private val badgeCountFlow = badgeUseCase.badgeFlow.map { RoomIntent.UpdatedReceivedBadge(it) }

    /**
     * Epoch milliseconds before which invitation notifications are skipped. The initial value 0
     * means none are skipped, and a snooze sets it to now plus 600000 ms, which is ten minutes.
     */
    private var nextFetchDeadline: Long = 0

    /**
     * Neither flow has replay, so values emitted while nothing is collecting are dropped. Once a
     * slow collector leaves 64 values unread, `emit` suspends the caller.
     */
    private val events = MutableSharedFlow<RoomIntent>(extraBufferCapacity = 64)
    private val effects = MutableSharedFlow<RoomEffect>(extraBufferCapacity = 64)

    /**
     * Despite the method name, callers receive one-off effects here, not state.
     */
    override fun observeState(): Flow<RoomEffect> = effects

    override suspend fun dispatch(
        action: CollaborationAction,
        base: RoomCommonStateHolder?,
        userHelper: UserHelper,
    ) {
        // A null base, or any state other than the broadcast room's, makes every action a silent
        // no-op.
        val current = base as? BroadcastRoomCommonState ?: return
        when (action) {
            is CollaborationAction.ApproveCollaboration -> {
                // The invited room is marked as checked in the badge store before approval is
                // tried, so the badge clears even if the approval then fails.
                badgeUseCase.checkedCollaboration(listOf(action.roomId))
                approve(
                    action.roomId,
                    action.inviteId,
                    current.base.isOnLive,
                    current.base.isStreamingFromThisDevice
                )
            }

            is CollaborationAction.ReceivedCollaborationInvitationNotification -> {
                handleCollaborationNotification(action.invitedRoomId, current.base.roomId)
            }

            is CollaborationAction.IgnoredByBroadcaster -> {
                // Not handled in the broadcast room
            }

            is CollaborationAction.FetchInitialCollaborationBadge -> {
                fetchInitialCollaborationBadge()
            }

            is CollaborationAction.CollaborationMenuSelected -> {
                effects.emit(RoomEffect.ShowCollaborationMenu)
            }

            is CollaborationAction.SnoozeCollaborationNotification -> {
                // Notifications are skipped for the next 10 minutes
                nextFetchDeadline = System.currentTimeMillis() + 60 * 10000
            }

            is CollaborationAction.CollaborationFinishSelected -> {
                events.emit(RoomIntent.EndCollaboration)
            }

            is CollaborationAction.StartCollaboration -> {
                events.emit(RoomIntent.StartCollaboration(action.userId))
                // The user id is converted to `Int` because `getCollaborationRoomInfo` takes an
                // `Int`. The `StartCollaboration` intent has already been emitted before the room
                // info request starts.
                action.userId.toInt().run {
                    getCollaborationRoomInfo(this)
                }
            }

            is CollaborationAction.CollaborationRoomInfoSelected -> {
                effects.emit(RoomEffect.ShowCollaborationRoomInfo)
            }

            is CollaborationAction.CollaborationPartnerFollow -> {
                toggleFollow(action.roomId, action.isNowFollowing)
            }

            is CollaborationAction.MuteCollaborationRoom -> {
                muteCollaborationRoom(action.sessionId, action.isMute)
            }

            is CollaborationAction.FetchRoomProfile -> {
                events.emit(RoomIntent.RequestFetchRoomProfile)
            }

            // These two actions are matched by equality, not with `is`, so they are singleton
            // objects.
            CollaborationAction.FetchRoomProfileConsumed -> {
                events.emit(RoomIntent.FetchRoomProfileConsumed)
            }

            is CollaborationAction.RequestLiveStartForCollaboration -> {
                effects.emit(RoomEffect.ShowLiveStartForCollaboration(action.roomId, action.inviteId))
            }

            CollaborationAction.ResetApiError -> {
                events.emit(RoomIntent.ApiCancellation)
            }
        }
    }

    private suspend fun approve(
        roomId: Int,
        inviteId: Int,
        hasOnLive: Boolean,
        hasOnSelfLive: Boolean
    ) {
        // Approval is refused without any network call when the live stream is running from
        // another device. The UI then gets a `ServerException` that carries the localized message.
        if (hasOnLive && !hasOnSelfLive) {
            val exception = ApiError.ServerException(
                context.getString(R.string.L_COLLAB_APPROVE_ERROR_IN_OTHER_DEVICE_BRAODCASTING)
            )
            events.emit(RoomIntent.RoomErrorOccurred(exception))
            return
        }
        // `StartLoading` is emitted only after the device check, so a refused approval never shows
        // a loading state.
        events.emit(RoomIntent.StartLoading)
        try {
            val guest = collaborationRepository.approve(inviteId)
            events.emit(
                RoomIntent.ApproveCollaboration(guest = guest, approvedRoomId = roomId)
            )
        } catch (e: CancellationException) {
            // A cancelled call is reported as `ApiCancellation` rather than as an error, so no
            // error message is shown.
            events.emit(RoomIntent.ApiCancellation)
        } catch (t: Throwable) {
            events.emit(RoomIntent.RoomErrorOccurred(t.toApiError()))
        }
    }

    /**
     * Seeds the badge store with the ids of all received invitations. Any failure is ignored and
     * leaves the badges unchanged.
     */
    private suspend fun fetchInitialCollaborationBadge() {
        try {
            val invitations = collaborationRepository.fetchReceivedRooms()
            badgeUseCase.receivedCollaboration(invitations.map { it.roomID })
        } catch (e: Throwable) {
            // ignore
        }
    }

    private suspend fun getCollaborationRoomInfo(userId: Int) {
        events.emit(RoomIntent.StartLoading)
        try {
            val roomInfo = collaborationRepository.getCollaborationRoomInfo(userId)
            events.emit(RoomIntent.LoadCollaborationRoomInfo(roomInfo = roomInfo))
        } catch (e: CancellationException) {
            events.emit(RoomIntent.ApiCancellation)
        } catch (t: Throwable) {
            events.emit(RoomIntent.RoomErrorOccurred(t.toApiError()))
        }
    }

    private suspend fun handleCollaborationNotification(invitedRoomId: Int, currentRoomId: Int) {
        // Reacts only when the notification targets the current room and that room id is nonzero.
        // For example, invited 5 with current 5 goes on, while invited 5 with current 7 returns.
        if(invitedRoomId != currentRoomId || invitedRoomId == 0) return
        // While a snooze is active, the notification is dropped without fetching anything.
        if (System.currentTimeMillis() < nextFetchDeadline) return
        try {
            val invitations = collaborationRepository.fetchReceivedRooms()
            badgeUseCase.notificationReceivedCollaboration(invitations.map { it.roomID })
            // Only the first invitation in the list is shown. An empty list updates the badges and
            // emits no effect.
            val latest = invitations.firstOrNull()
            if (latest != null) {
                val roomInfo = collaborationRepository.getCollaborationRoomInfo(latest.roomID)
                effects.emit(
                    RoomEffect.ShowCollaborationNotification(
                        receivedRoom = latest,
                        showGradeImage = roomInfo.showGradeImage,
                        roomMedalImageList = roomInfo.roomMedalImageList,
                    )
                )
            }
        } catch (t: Throwable) {
            // Every failure here becomes a room error, including failures of the second request
            // for room info.
            events.emit(RoomIntent.RoomErrorOccurred(t.toApiError()))
        }
    }
    /**
     * `MuteCollaborationRoomSuccess` carries the requested mute flag back, because the repository
     * call returns nothing that is used.
     */
    private suspend fun muteCollaborationRoom(sessionId: Int, isMute: Boolean) {
        events.emit(RoomIntent.StartLoading)
        try {
            collaborationRepository.muteCollaborationRoom(sessionId, isMute)
            events.emit(RoomIntent.MuteCollaborationRoomSuccess(isMute))
        } catch (e: CancellationException) {
            events.emit(RoomIntent.ApiCancellation)
        } catch (t: Throwable) {
            events.emit(RoomIntent.RoomErrorOccurred(t.toApiError()))
        }
    }

    private suspend fun toggleFollow(roomId: Int, isNowFollowing: Boolean) {
        events.emit(RoomIntent.StartLoading)
        try {
            val result = followUseCase.toggleFollow(roomId, isNowFollowing)
            // A null result from the follow use case is treated like a cancellation. A non-null
            // result is converted to a Boolean with `toBoolean` to give the new follow state.
            if (result != null) {
                events.emit(RoomIntent.FollowChanged(result.toBoolean()))
            } else {
                events.emit(RoomIntent.ApiCancellation)
            }
        } catch (e: CancellationException) {
            events.emit(RoomIntent.ApiCancellation)
        } catch (t: Throwable) {
            events.emit(RoomIntent.RoomErrorOccurred(t.toApiError()))
        }
    }

    override fun observeEvents(): Flow<RoomIntent> {
        val pusherEvents = livePusherUseCase.observeEvents().mapNotNull { event ->
            event.mapToState()
        }
        // Pusher events that `mapToState` maps to null are dropped before the merge. The three
        // sources are then interleaved in arrival order.
        return merge(events, pusherEvents, badgeCountFlow)
    }
}
