package room.broadcast

import app.battle.BroadcastRoomState
import app.collaboration.action.RoomCommonAction
import app.collaboration.intent.RoomCommonEvent
import app.util3.UserHelper
import broadcast.menu.AgeLimit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import app.age.AgeCategory
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationRepository

internal class RoomCommonUseCaseImpl(
    private val collaborationRepository: CollaborationRepository
) : RoomCommonUseCase {
    /**
     * The flow has no replay, so events emitted with no collector are lost.
     */
    private val eventFlow = MutableSharedFlow<RoomCommonEvent>(extraBufferCapacity = 64)
    override fun observeEvents(): Flow<RoomCommonEvent> = eventFlow

    override suspend fun dispatch(action: RoomCommonAction, base: BroadcastRoomState?, userHelper: UserHelper) {
        when (action) {
            is RoomCommonAction.EnterRoom -> {
                eventFlow.emit(
                    RoomCommonEvent.EnterRoom(
                        roomId = action.roomId,
                        roomOwner = userHelper.isRoomOwnerOf(action.roomId)
                    )
                )
            }

            is RoomCommonAction.LoadViewingRestriction -> {
                eventFlow.emit(
                    RoomCommonEvent.LoadViewingRestriction(
                        viewingRestriction = action.viewingRestriction
                    )
                )
            }

            is RoomCommonAction.LoadExceptionUserSetting -> {
                val ageRestriction = userHelper.ageRestriction
                // An exception user is treated as adult, whatever the stored age restriction is.
                val ageCategory = if (action.exceptionUser) {
                    AgeCategory.AGES_18_AND_UP
                } else {
                    // Exhaustive when without else, so a new AgeLimit value fails to compile until
                    // it is mapped here. For example, UNDER_18 maps to AGE_16_TO_17 and NONE maps
                    // to AGES_18_AND_UP.
                    when (ageRestriction) {
                        AgeLimit.NONE -> AgeCategory.AGES_18_AND_UP
                        AgeLimit.UNDER_16 -> AgeCategory.UNDER_16
                        AgeLimit.UNDER_18 -> AgeCategory.AGE_16_TO_17
                    }
                }
                eventFlow.emit(RoomCommonEvent.UpdateAgeCategory(ageCategory))
            }

            is RoomCommonAction.LoadOnLiveSetting -> {
                eventFlow.emit(RoomCommonEvent.UpdateOnLiveSetting(action.onLive))
            }

            is RoomCommonAction.LoadStreamingFromThisDeviceSetting -> {
                eventFlow.emit(RoomCommonEvent.UpdateStreamingFromThisDeviceSetting(action.streamingFromThisDevice))
            }

            is RoomCommonAction.UpdateRoomName -> {
                eventFlow.emit(RoomCommonEvent.UpdateRoomName(action.roomName))
            }
        }
    }
}
