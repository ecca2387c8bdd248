package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/**
 * イベント・支援情報。
 */
data class EventAndSupport(
    @JsonProperty("event") val event: Event? = null,
    @JsonProperty("support") val support: Support? = null,
) : BatchApiResponse(), Serializable
