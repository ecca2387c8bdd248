/*
 * Passes each refresh to its own use case. Both use cases look up the room the same way through
 * LiveDataStore but can be called independently.
 */
package room.polling.usecase

class CompositeUpdaterImpl(
    private val updateEventAndSupportUseCase: UpdateEventAndSupportUseCase,
    private val updateRoomProfileUseCase: UpdateRoomProfileUseCase,
) : CompositeUpdater {

    /** 応援数・イベントページ情報を更新し、[LiveDataStore]へ流す */
    override suspend fun updateEventAndSupport() {
        updateEventAndSupportUseCase.updateLiveData()
    }

    /** プロフィールを更新し、[LiveDataStore]へ流す */
    override suspend fun updateRoomProfile() {
        updateRoomProfileUseCase.updateLiveData()
    }
}
