package analytics

/**
 * Callers pass all thirteen fields by position, so the order must not change. Null fields are left
 * out of the log.
 */
data class HomeEventParam(
    val genreId: Int?,
    val categoryId: Int?,
    val categoryPosition: Int?,
    val position: Int?,
    val roomId: Int?,
    val liveId: Int?,
    val bannerUrl: String?,
    val bannerTitle: String?,
    val eventId: Int?,
    val url: String?,
    val targetId: Int?,
    val targetType: String?,
    val actionType: String?
)
