/*
 * Maps a home-contents JSON response to one of three sealed subtypes, which Jackson chooses from
 * the "type" property. A "top" value yields Top, whose contents is a list, and "genre" yields
 * Genre, whose contents is a single object. Both carry an optional bcsvr host and port. A missing
 * type falls back to None through defaultImpl. Because the type id stays visible, each subtype
 * also reads "type" into its own field through HomeContentTypeDeserializer.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import app.deserializer.HomeContentTypeDeserializer
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import java.io.Serializable

/**
 * ホームコンテンツのレスポンス。"type" プロパティで Top / Genre / None に振り分ける。
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = HomeContentsResponse.None::class
)
/**
 * The empty-string name also sends a blank "type" to None.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = HomeContentsResponse.Top::class, name = "top"),
    JsonSubTypes.Type(value = HomeContentsResponse.Genre::class, name = "genre"),
    JsonSubTypes.Type(value = HomeContentsResponse.None::class, name = ""),
)
sealed class HomeContentsResponse : ResultResponse(), Serializable {
    /**
     * Lets callers branch on content kind; each subtype's default matches its subtype.
     */
    abstract val type: HomeContentType

    data class Top(
        @JsonProperty("bcsvr_host")
        var bcsvrHost: String? = null,

        @JsonProperty("bcsvr_port")
        var bcsvrPort: Int? = null,

        @JsonProperty("contents")
        var contents: List<HomeContentTop> = listOf(),

        @JsonProperty("type")
        @JsonDeserialize(using = HomeContentTypeDeserializer::class)
        override val type: HomeContentType = HomeContentType.TOP,
    ) : HomeContentsResponse()

    /**
     * Unlike Top, contents here is one HomeContentGenre, defaulting to an empty instance.
     */
    data class Genre(
        @JsonProperty("bcsvr_host")
        var bcsvrHost: String? = null,

        @JsonProperty("bcsvr_port")
        var bcsvrPort: Int? = null,

        @JsonProperty("contents")
        var contents: HomeContentGenre = HomeContentGenre(),

        @JsonProperty("type")
        @JsonDeserialize(using = HomeContentTypeDeserializer::class)
        override val type: HomeContentType = HomeContentType.GENRE,
    ) : HomeContentsResponse()

    object None : HomeContentsResponse() {
        @JsonProperty("type")
        @JsonDeserialize(using = HomeContentTypeDeserializer::class)
        override val type: HomeContentType = HomeContentType.NONE
    }
}
