/*
 * Wraps a list of UpcomingLive entries and implements neither HomeTopItem nor HomeNestedItems.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeUpcomingLives(
    val items: List<UpcomingLive>
) {
}
