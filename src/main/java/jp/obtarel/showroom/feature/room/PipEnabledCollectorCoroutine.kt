/*
 * Collects the room view model's pipEnabledEvents into BooleanCollector, suspending for as long as
 * that flow runs.
 */
package jp.obtarel.showroom.feature.room

internal suspend fun pipEnabledCollectorCoroutine(fragment: ShowRoomFragment) {
    val flow = ShowRoomFragment.roomViewModelOf(fragment).pipEnabledEvents()
    val collector = BooleanCollector(fragment)
    flow.collect(collector)
}
