/*
 * Optional fields for a story log; null ones are left out.
 */
package analytics

data class StoryLogParam(
    val type: String? = null,
    val position: Int? = null,
    val roomId: Int? = null,
    val liveId: Int? = null,
    val errorMessage: String? = null,
    val playbackTime: Long? = null,
    val actionType: String? = null,
)
