package analytics

/**
 * Every field is optional and defaults to null, so an event sets only what it needs.
 * Callers pass all thirteen fields by position, so the order must not change. Null fields are left
 * out of the log.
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
