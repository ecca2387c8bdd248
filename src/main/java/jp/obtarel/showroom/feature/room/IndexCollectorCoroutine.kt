/*
 * Suspends until the index event flow ends or the coroutine is cancelled, handing each index to
 * IndexCollector.
 */
package jp.obtarel.showroom.feature.room

internal suspend fun indexCollectorCoroutine(fragment: ShowRoomFragment) {
    val flow = ShowRoomFragment.roomViewModelOf(fragment).indexEvents()
    val collector = IndexCollector(fragment)
    flow.collect(collector)
}
