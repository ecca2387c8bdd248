/*
 * Models the rankings panel as loading, loaded with a server response, or failed; the two objects
 * print just their bare names.
 */
package app.preliminary

import jp.obtarel.showroom.data.source.remote.net.value.PreliminaryEventResponse

sealed class PreliminaryEventState {
    data object Loading : PreliminaryEventState() {
        override fun toString() = "Loading"
    }

    data class Success(
        val rankings: PreliminaryEventResponse,
    ) : PreliminaryEventState()

    data object Error : PreliminaryEventState() {
        override fun toString() = "Error"
    }
}
