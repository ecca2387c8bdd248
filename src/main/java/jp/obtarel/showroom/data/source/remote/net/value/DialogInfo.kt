/*
 * Holds one dialog's id, title, detail and image URL, mapped by Jackson from snake_case JSON keys;
 * it is Serializable so Bundles can hold it.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty

import java.io.Serializable

data class DialogInfo(@JsonProperty("dialog_id") val dialog_id: Int,
                      @JsonProperty("title") val title: String,
                      @JsonProperty("detail") val detail: String,
                      @JsonProperty("image_url") val image_url: String) : Serializable
