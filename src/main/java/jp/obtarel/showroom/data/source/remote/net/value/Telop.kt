/*
 * Carries the telops list, interval, logo flag and optional background as a BatchApiResponse;
 * editableText is computed once, when the object is built.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

/**
 * Skips these keys when reading; on writing, fields equal to their defaults are left out, except
 * that telops is always written and background only when it is not null.
 */
@JsonIgnoreProperties("JSON_RPC_HTTP_STATUS_CODE", "errors", "message")
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
data class Telop(
	@param:JsonInclude(JsonInclude.Include.ALWAYS)
	@param:JsonProperty("telops") val telops:List<TelopData> = emptyList(),
	@param:JsonProperty("interval") val interval: String = "0",
	@param:JsonProperty("is_display_logo") val isDisplayLogo:Boolean = false,
	@param:JsonInclude(JsonInclude.Include.NON_NULL)
	@param:JsonProperty("background") val background:TelopColor? = null
) : BatchApiResponse(), Serializable {
	// Text of the first telop of type "user"
	val editableText:String? =
		telops.find{ it.type == "user" }?.text
}
