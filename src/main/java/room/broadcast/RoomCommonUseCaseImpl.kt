/*
 * Translates room-wide actions into RoomAction events on one hot flow, mostly by copying the
 * action's value, and adds what only the user helper knows: whether the user owns the room and
 * which age category applies. Nothing is stored between calls; each dispatch emits at most one
 * event, and UpdateBroadcastSetting emits none.
 */
package room.broadcast

import app.battle.RoomCommonStateHolder
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomAction
import app.util3.UserHelper
import broadcast.menu.AgeLimit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import restriction.AgeCategory
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository

internal class RoomCommonUseCaseImpl(
    private val collaborationRepository: CollaborationRepository
) : RoomCommonUseCase {
    /**
     * Up to 64 events queue without suspending the emitter; with no replay, events emitted before
     * a collector subscribes are lost.
     */
    private val eventFlow = MutableSharedFlow<RoomAction>(extraBufferCapacity = 64)
    override fun observeEvents(): Flow<RoomAction> = eventFlow

    override suspend fun dispatch(action: RoomCommonAction, base: RoomCommonStateHolder?, userHelper: UserHelper) {
        when (action) {
            is RoomCommonAction.EnterRoom -> {
                eventFlow.emit(
                    RoomAction.EnterRoom(
                        roomId = action.roomId,
                        isOwner = userHelper.isRoomOwnerOf(action.roomId)
                    )
                )
            }

            is RoomCommonAction.LoadViewingRestriction -> {
                eventFlow.emit(
                    RoomAction.LoadViewingRestriction(
                        viewingRestriction = action.viewingRestriction
                    )
                )
            }

            is RoomCommonAction.LoadExceptionUserSetting -> {
                val ageRestriction = userHelper.getAgeRestriction()
                // An exception user is always treated as 18 and up, whatever restriction the
                // helper reports. For example, UNDER_16 with isExceptionUser false gives UNDER_16,
                // and with true gives AGES_18_AND_UP.
                val ageCategory = if (action.isExceptionUser) {
                    AgeCategory.AGES_18_AND_UP
                } else {
                    // This when is an expression with no else, so adding an AgeLimit value fails
                    // to compile until it is mapped here.
                    when (ageRestriction) {
                        AgeLimit.NONE -> AgeCategory.AGES_18_AND_UP
                        AgeLimit.UNDER_16 -> AgeCategory.UNDER_16
                        AgeLimit.UNDER_18 -> AgeCategory.AGE_16_TO_17
                    }
                }
                eventFlow.emit(RoomAction.UpdateAgeCategory(ageCategory))
            }

            is RoomCommonAction.LoadOnLiveSetting -> {
                eventFlow.emit(RoomAction.UpdateOnLiveSetting(action.isOnLive))
            }

            is RoomCommonAction.LoadStreamingFromThisDeviceSetting -> {
                eventFlow.emit(RoomAction.UpdateStreamingFromThisDeviceSetting(action.isStreamingFromThisDevice))
            }

            is RoomCommonAction.UpdateRoomName -> {
                eventFlow.emit(RoomAction.UpdateRoomName(action.roomName))
            }

            // No room state keeps the broadcast setting, so there is nothing to update.
            is RoomCommonAction.UpdateBroadcastSetting -> Unit
        }
    }
}
