/*
 * Models back navigation as idle or in progress. An in-progress state carries the latest back
 * event and a direction, and compares by value.
 */
package app.backnav

sealed class NavigationState {

    companion object {}

    object Idle : NavigationState() {
        override fun toString(): String = "Idle()"
    }

    class InProgress(
        val latestEvent: BackEventInfo,
        val direction: Int,
    ) : NavigationState() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || javaClass != other.javaClass) return false
            other as InProgress
            if (direction != other.direction) return false
            if (latestEvent != other.latestEvent) return false
            return true
        }

        override fun hashCode(): Int {
            // Uses the same two fields as equals, so equal states hash alike; for example,
            // direction 1 with an event hash of 7 gives 38.
            return direction * 31 + latestEvent.hashCode()
        }

        override fun toString(): String {
            return "InProgress(latestEvent=$latestEvent, direction=$direction)"
        }
    }
}
