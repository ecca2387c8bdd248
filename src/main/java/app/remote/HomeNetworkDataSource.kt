/*
 * Loads home-screen data over the network for the HomeApi interface. Each suspend method moves
 * onto the injected I/O dispatcher, calls one ShowroomApi endpoint and hands that call to result
 * together with the ObjectMapper. The fields are read-only after construction, so the methods need
 * no particular call order.
 */
package app.remote

import app.api.HomeApi
import app.config.RemoteConfig
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import jp.obtarel.showroom.pref.DebugPref

class HomeNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
    private val debugPref: DebugPref,
    private val ioDispatcher: CoroutineDispatcher,
) : HomeApi {

    /**
     * Not declared by HomeApi, so callers need this concrete class. It always passes null to the
     * general popup endpoint.
     */
    suspend fun fetchNoticePopup() =
        withContext(ioDispatcher) { result(mapper) { srApi.fetchGeneralPopup(null) } }

    override suspend fun fetchHomeContents(tabId: Int, pageToken: String?) = withContext(ioDispatcher) {
        // A null pageToken is sent as an empty string, so a first-page request and an explicit
        // empty token reach the API the same way.
        result(mapper) { srApi.fetchHomeContents(tabId, pageToken.orEmpty()) }
    }

    override suspend fun fetchHomeTabs() = withContext(ioDispatcher) {
        result(mapper) { srApi.fetchHomeTabs() }
    }

    override suspend fun fetchStory() = withContext(ioDispatcher) {
        result(mapper) { srApi.fetchStory() }
    }

    override suspend fun fetchGenreBanners(genreId: Int) = withContext(ioDispatcher) {
        result(mapper) { srApi.fetchGenreBanners(genreId) }
    }

    // Controlled by the "android_story_enable" remote config flag.
    override fun shouldRefreshHome(): Boolean = RemoteConfig.getInstance().getBoolean("android_story_enable")

    /**
     * The genre id is passed straight to the upcoming-lives endpoint.
     */
    override suspend fun fetchGenreUpcoming(genreId: Int) =
        withContext(ioDispatcher) { result(mapper) { srApi.fetchUpcomingLives(genreId) } }
}
