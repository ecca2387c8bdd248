/*
 * Holds revenue and currency read from purchase JSON.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

class WebPurchaseInfo {
    /**
     * Revenue stays null when the JSON omits it or sends null.
     */
    @JsonProperty("revenue")
    var revenue: Int? = null
        private set

    @JsonProperty("currency")
    val currency: String = ""

}
