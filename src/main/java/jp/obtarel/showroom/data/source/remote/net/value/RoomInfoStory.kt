/*
 * Wraps story items and their genre id as a RoomInfo entry that reports a fixed cell type.
 */
package jp.obtarel.showroom.data.source.remote.net.value

data class RoomInfoStory(
    val storyItems: List<StoryItem>,
    val genreId: Int
) : RoomInfo() {
    override fun getCellType(): Int = -1010
}
