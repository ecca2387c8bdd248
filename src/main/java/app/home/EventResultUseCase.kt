/*
 * Contract for getting an ended event's result only when it should be shown.
 */
package app.home

import jp.obtarel.showroom.data.source.remote.net.value.EventResult

interface EventResultUseCase {
    suspend fun fetchEventResultIfNeeded(): EventResult?
}
