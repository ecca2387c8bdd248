/*
 * Suspends while collecting room effects and hands each one to the room info collector.
 */
package jp.obtarel.showroom.feature.room

/**
 * モーダルなど表示要求
 */
internal suspend fun RoomFragment.observeRoomEvents() {
    callbackHost.effects.collect(ShowRoomInfoCollector(this))
}
