/*
 * Groups the two refresh operations that a polling caller triggers separately.
 */
package room.polling.usecase

/**
 * 複数のデータソースから定期的にデータを取得するUseCase。
 *
 */
interface CompositeUpdater {

    suspend fun updateEventAndSupport()

    suspend fun updateRoomProfile()
}
