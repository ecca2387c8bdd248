/*
 * Common contract for use cases that fetch one kind of data and publish it.
 */
package room.polling.usecase

/**
 * データソースからデータを読み込んで流すUseCase。
 *
 *
 */
interface Updatable {

    suspend fun updateLiveData()
}
