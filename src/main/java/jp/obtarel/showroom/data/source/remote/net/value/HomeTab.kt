/*
 * Holds one tab entry read by Jackson, binding snake_case JSON keys to these properties. The type
 * key is converted through HomeContentTypeDeserializer. Built without a type or isDefault, a tab
 * gets NONE and false.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.deserializer.HomeContentTypeDeserializer

data class HomeTab(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("genre_id")
    val genreId: Int,
    @JsonProperty("tab_id")
    val tabId: Int,
    @JsonProperty("type")
    @JsonDeserialize(using = HomeContentTypeDeserializer::class)
    val type: HomeContentType = HomeContentType.NONE,
    @JsonProperty("is_default")
    val isDefault: Boolean = false,
)
