package app.livetag

import app.remote.LiveTagNetworkDataSource
import app.repository.LiveTagRepositoryImpl
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.runBlocking
import login.StandInAccount
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test

/** The tags of a live: the owner sets them on the server, the picker marks them, and the local limit holds. */
class LiveTagUseCaseTest : StandInCase() {
    private val app = StandInAccount(server)
    private val dataSource = LiveTagNetworkDataSource(app.api, app.mapper)
    private val repository = LiveTagRepositoryImpl(dataSource)

    @Test
    fun ownerSetsTagsOfTheLiveAndThePickerMarksThem() = runBlocking {
        app.login.loginWithId("bob", "bob-pass", "")
        repository.updateLiveTags(null, listOf("talk"))
        // carol's live is not bob's: the server refuses and the applied tags stay
        val refused = runCatching { repository.updateLiveTags(server.state.rooms.getValue(102).liveId, listOf("x")) }
        assertEquals(true, refused.isFailure)
        assertEquals(listOf("talk"), repository.selectedTags)

        repository.updateLiveTags(server.state.rooms.getValue(101).liveId, listOf("music", "night"))
        assertEquals(listOf("music", "night"), server.state.rooms.getValue(101).liveTags)

        val loaded = LoadLiveTagsUseCaseImpl(repository)()
        assertEquals(listOf("music", "night"), loaded.selectedLiveTags.map { it.name })
        assertEquals(listOf("music" to true, "night" to true), loaded.lastLiveTags.map { it.name to it.isSelected })
        assertEquals(listOf("music" to true, "night" to true, "chat" to false), loaded.recommendLiveTags.map { it.name to it.isSelected })
    }

    /** The tags reply says it is Serializable, so it goes whole into a bundle or saved state. */
    @Test
    fun theTagsReplyIsSerializable() = runBlocking {
        app.login.loginWithId("bob", "bob-pass", "")
        repository.updateLiveTags(null, listOf("talk"))
        val reply = (dataSource.fetchLiveTags(null) as ApiResult.Success).data
        val copy = ObjectInputStream(ByteArrayInputStream(ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(reply) }.toByteArray())).readObject()
        assertEquals(reply, copy)
    }

    @Test
    fun fiveSelectedTagsRejectAnotherBeforeTheServerIsAsked() = runBlocking {
        listOf("a", "b", "c", "a", "d", "e").forEach(repository::addSelectedTag)
        assertEquals(listOf("a", "b", "c", "d", "e"), repository.selectedTagsFlow.value)
        assertEquals(LiveTagValidationResult.TooManyLiveTags, ValidateLiveTagUseCaseImpl(dataSource, repository)("f"))
    }
}
