package analytics

/**
 * Every field is optional and defaults to null, so an event sets only what it needs.
 */
data class HomeEventParam(
    val genreId: Int? = null,
    val categoryId: Int? = null,
    val categoryPosition: Int? = null,
    val position: Int? = null,
    val roomId: Int? = null,
    val liveId: Int? = null,
    val bannerUrl: String? = null,
    val bannerTitle: String? = null,
    val eventId: Int? = null,
    val url: String? = null,
    val targetId: Int? = null,
    val targetType: String? = null,
    val actionType: String? = null,
)
