/*
 * Serializable record of whether a purchase pack exists and its earliest purchase end time.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.BooleanDeserializer
import java.io.Serializable

/**
 * exists_purchase_pack goes through BooleanDeserializer instead of Jackson's built-in boolean
 * handling; the end time defaults to 0L.
 */
data class TimeLimitedPackPurchaseStatus(
    @JsonProperty("exists_purchase_pack")
    @JsonDeserialize(using = BooleanDeserializer::class)
    val existsPurchasePack: Boolean = false,
    @JsonProperty("earliest_purchase_end_time")
    val earliestPurchaseEndTime: Long = 0L
) : Serializable
