/*
 * Covers two things. GenreStoryRepositoryImpl fetches the story feed once on refresh and then
 * answers hasStories per genre. HomeItemsBuilder.createHomeItems drops blocked room ids from a
 * story section and leaves out the whole section when none remain.
 */
package app.repository

import app.home.HomeItemsBuilder
import app.remote.HomeNetworkDataSource
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentTop
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.StoryItem
import jp.obtarel.showroom.pref.DebugPref
import jp.obtarel.showroom.pref.SettingsPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import login.StandInAccount
import login.StandInCase

/** The stories job: the story feed is fetched once and kept a genre at a time. */
class GenreStoryRepositoryTest : StandInCase() {

    @Test
    fun refreshKeepsTheStoriesOfEachGenreOnAir() = runBlocking {
        val stand = StandInAccount(server)
        val stories = GenreStoryRepositoryImpl(HomeNetworkDataSource(stand.api, stand.mapper, DebugPref(stand.context), Dispatchers.IO), SettingsPref(stand.context))

        // Needs at least one on-air room, because onAir[0] is read next.
        val onAir = server.state.rooms.values.filter { it.onAir }
        // Before refresh no genre has stories.
        assertFalse(stories.hasStories(onAir[0].genreId))
        stories.refresh()
        onAir.forEach { assertTrue(stories.hasStories(it.genreId)) }
    }

    @Test
    fun homeStoriesLeaveOutBlockedRoomsAndDropASectionLeftEmpty() = runBlocking {
        val section = HomeContentTop.Story("Pick up", 3, "story", listOf(101, 102).map { StoryItem(roomId = it, roomImageUrl = "${server.baseUrl}img/room/$it.png") })
        val rows = HomeItemsBuilder.createHomeItems(listOf(section), true, setOf(101), Dispatchers.Default)
        // With room 101 blocked, the stories row at index 1 keeps only room 102.
        assertEquals(listOf(102), (rows.items[1] as HomeStories).items.map { it.roomId })
        assertTrue(rows.containsStory)

        val allBlocked = HomeItemsBuilder.createHomeItems(listOf(section), true, setOf(101, 102), Dispatchers.Default)
        // With both rooms blocked nothing is built at all, and containsStory is false.
        assertTrue(allBlocked.items.isEmpty())
        assertFalse(allBlocked.containsStory)
    }
}
