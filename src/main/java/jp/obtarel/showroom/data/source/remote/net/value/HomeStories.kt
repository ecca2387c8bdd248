/*
 * Story entries as a home top item, outside the nested-items contract.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class HomeStories(
    val items: List<StoryItem>,
    override val categoryId: Int = -1,
    override val categoryPosition: Int = -1,
) : HomeTopItem
