/*
 * Batch response carrying one optional event, assignable only inside this class.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

class EventPolling: BatchApiResponse(), Serializable {
    var event: Event? = null
        private set
}
