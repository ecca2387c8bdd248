/*
 * Holds the display-ready strings for the recommend-event popup, built once by
 * RecommendEventViewModel.
 */
package event.recommend

data class RecommendEventState(
    val eventImage: String,
    val eventName: String,
    val eventPeriod: String,
    val abstraction: String,
    val descriptionImage: String,
    val eventUrl: String,
) {
    companion object
}
