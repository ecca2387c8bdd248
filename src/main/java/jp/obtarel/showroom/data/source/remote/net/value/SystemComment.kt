/*
 * Maps the short JSON keys of a system comment (c for text colour, me for English message) onto
 * nullable fields, as a Serializable Comment.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class SystemComment(
	@param:JsonProperty("c") val textColor:String? = "FF6C1A",
	@param:JsonProperty("t") val type:Int?=0,
	@param:JsonProperty("u") val userId:Int? = 0,
	@param:JsonProperty("tt") val targetType:Int? = 0,
	@param:JsonProperty("m") val message:String? = "",
	@param:JsonProperty("me") val messageEng:String? = ""
) : Comment(), Serializable
