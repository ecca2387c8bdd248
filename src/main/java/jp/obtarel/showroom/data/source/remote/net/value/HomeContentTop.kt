/*
 * Models the top-level sections of a home feed response, which Jackson decodes polymorphically by
 * reading each JSON object's "type" field. The JsonSubTypes table maps each type string from the
 * companion object to one subclass. Any unrecognized or absent type falls back to None instead of
 * failing. Because visible is true, the discriminator is also bound into each subclass's own type
 * property. Many fields declare defaults that mark an absent value, such as -1 ids, empty strings
 * and empty lists.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import androidx.annotation.StringDef
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Each name here must equal a companion constant, so a new section needs a constant, a subclass
 * and an entry in this list.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = HomeContentTop.TYPE_BANNER, value = HomeContentTop.Banner::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_ONLIVES, value = HomeContentTop.OnLive::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_NOTICE, value = HomeContentTop.Notice::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_STORY, value = HomeContentTop.Story::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_VIDEO, value = HomeContentTop.Video::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_FOLLOW, value = HomeContentTop.Follower::class),
    JsonSubTypes.Type(name = HomeContentTop.TYPE_TODAY_PICKUP, value = HomeContentTop.TodayPickup::class)
)
/**
 * The "type" property selects the subtype, and defaultImpl catches every type string not listed
 * above.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "type",
    visible = true,
    defaultImpl = HomeContentTop.None::class
)
sealed class HomeContentTop : HomeContent {

    /**
     * SOURCE retention means this check exists only for lint on annotated String values and leaves
     * nothing in the compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(
        TYPE_NONE,
        TYPE_BANNER,
        TYPE_ONLIVES,
        TYPE_NOTICE,
        TYPE_STORY,
        TYPE_VIDEO,
        TYPE_FOLLOW,
        TYPE_TODAY_PICKUP
    )
    annotation class Type

    /**
     * Fallback target for unknown sections, so callers can skip them rather than handle a parse
     * error.
     */
    data class None(
        @JsonProperty("type")
        val type: String = TYPE_NONE
    ) : HomeContentTop()

    data class Banner(
        @JsonProperty("type")
        val type: String,
        @JsonProperty("banners")
        val banners: List<BannerDetail> = emptyList()
    ) : HomeContentTop()

    /**
     * The nullable genreId marks a missing genre with null, while categoryId uses -1 for the same
     * purpose.
     */
    data class OnLive(
        @JsonProperty("type")
        val type: String,
        @JsonProperty("title")
        val title: String = "",
        @JsonProperty("genre_id")
        val genreId: Int? = null,
        @JsonProperty("description")
        val description: String = "",
        @JsonProperty("lives")
        val lives: List<OnLiveRoom> = emptyList(),
        @JsonProperty("category_id")
        val categoryId: Int = -1,
        @JsonProperty("detail_url")
        val detailUrl: String? = null
    ) : HomeContentTop()

    /**
     * Unlike the Video, Follower and TodayPickup sections, categoryId here has no default value.
     */
    data class Notice(
        @JsonProperty("category_id")
        val categoryId: Int,
        @JsonProperty("destination_url")
        val destinationUrl: String = "",
        @JsonProperty("type")
        val type: String,
        @JsonProperty("title")
        val title: String = "",
        @JsonProperty("notices")
        val notices: List<NoticeDetail> = emptyList()
    ) : HomeContentTop()

    /**
     * The filtered list is built once per instance on first access, so later reads return the same
     * filtered result.
     */
    data class Story(
        @JsonProperty("title")
        val title: String,
        @JsonProperty("category_id")
        val categoryId: Int,
        @JsonProperty("type")
        val type: String,
        @JsonProperty("pickup_onlives")
        private val _pickUpOnLives: List<StoryItem>
    ) : HomeContentTop() {
        // Only items that have a room image or a video to show.
        val pickUpOnLives by lazy { _pickUpOnLives.filter { it.roomImageUrl.isNotEmpty() || it.videoUrl.isNotEmpty() } }
    }

    data class Video(
        @JsonProperty("title")
        val title: String = "",
        @JsonProperty("category_id")
        val categoryId: Int = -1,
        @JsonProperty("type")
        val type: String,
        @JsonProperty("destination_url")
        val destinationUrl: String = "",
        @JsonProperty("videos")
        val videos: List<VideoThumbnailItem> = emptyList()
    ) : HomeContentTop()

    /**
     * type defaults to an empty string, but since the discriminator is visible, a decoded instance
     * takes its type from the JSON.
     */
    data class Follower(
        @JsonProperty("category_id")
        val categoryId: Int = -1,
        @JsonProperty("title")
        val title: String = "",
        @JsonProperty("type")
        val type: String = "",
        @JsonProperty("lives")
        val lives: List<OnLiveRoom> = emptyList()
    ) : HomeContentTop()

    data class TodayPickup(
        @JsonProperty("category_id")
        val categoryId: Int = -1,
        @JsonProperty("title")
        val title: String = "",
        @JsonProperty("type")
        val type: String = "",
        @JsonProperty("today_pickup_onlives")
        val todayPickupOnlives: List<TodayPickupRoom> = emptyList()
    ) : HomeContentTop()

    /**
     * These strings must match the server's "type" values exactly, and they stay const because
     * annotations above reference them.
     */
    companion object {
        const val TYPE_NONE = ""
        const val TYPE_BANNER = "banner"
        const val TYPE_ONLIVES = "onlives"
        const val TYPE_NOTICE = "notice"
        const val TYPE_STORY = "story"
        const val TYPE_VIDEO = "video"
        const val TYPE_FOLLOW = "follow"
        const val TYPE_TODAY_PICKUP = "today_pickup"
    }
}
