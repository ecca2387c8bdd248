/*
 * Optional shop event fields; ShopTracker sends only the non-null ones.
 */
package analytics

data class ShopEventParam (
    val roomId: Int? = null,
    val liveId: Int? = null,
    val eventId: Int? = null,
    val itemId: Int? = null
)
