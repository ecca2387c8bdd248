/*
 * Describes a title row that implements HomeTopItem. Every field has a default, so callers pass
 * only what they need. categoryId and categoryPosition default to -1.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeTitle(
    val isStory: Boolean = false,
    val text: String = "",
    val textResourceId: Int? = null,
    val description: String = "",
    val destinationUrl: String? = null,
    val genreId: Int? = null,
    val detailUrl: String? = null,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1
) : HomeTopItem {
}
