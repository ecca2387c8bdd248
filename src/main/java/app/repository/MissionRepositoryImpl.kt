/*
 * Caches a room's mission genres in a state flow, loading them through the API on demand, and
 * receives mission rewards. getMissionGenres records the room that loadMission and clearMissions
 * use, and refreshMissions clears the room and both caches. A successful receive patches the
 * cached list so that open genre streams emit the change. The announcement flag is read lazily
 * from preferences and written back together with its flow.
 */
package app.repository

import app.api.MissionApi
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import jp.obtarel.showroom.data.source.remote.net.value.MissionReceive
import jp.obtarel.showroom.data.toServerException
import jp.obtarel.showroom.pref.Pref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class MissionRepositoryImpl(
    val dataSource: MissionApi,
    private val defaultDispatcher: CoroutineDispatcher,
    private val pref: Pref,
) : MissionRepository {

    /**
     * Runs under the mutex. When genres are cached, a mission with no remaining reward throws
     * before any request is made. An empty cache skips this check.
     */
    override suspend fun receiveMission(missionId: Int): MissionReceive {
        // prevent receive multiple request for a mission at the same time
        mutex.withLock {
            // no remaining reward -> already received
            missionGenres.value?.let { list ->
                if (!hasRemainingRewardInGenres(list, missionId)) {
                    throw IllegalStateException("Mission reward is already received.")
                }
            }
            when (val result = dataSource.getMissionReceive(missionId)) {
                is ApiResult.Success -> {
                    val missionReceive = result.data
                    // Only patches an existing cache. The replacement list is built on the default
                    // dispatcher and published, so getMissionGenres collectors emit it.
                    if (missionGenres.value != null) {
                        withContext(defaultDispatcher) {
                            val list = replaceMissionInGenres(missionGenres.value!!, missionReceive.mission)
                            missionGenres.update { list }
                        }
                    }
                    return missionReceive
                }

                is ApiResult.Error -> throw result.toServerException()
            }
        }
    }

    /**
     * Clears the cache only; the next getMissionGenres reloads and the announcement is reread from
     * preferences.
     */
    override suspend fun refreshMissions() {
        // Because the room is also cleared, clearMissions fetches nothing until getMissionGenres
        // is called again.
        currentMissionId = null
        missionGenres.update { null }
        showAnnouncement.update { null }
    }

    override suspend fun updateMissionVisibility(isShow: Boolean) {
        withContext(defaultDispatcher) {
            pref.isShowMissionFeatureAnnouncement().put(isShow)
            showAnnouncement.update { isShow }
        }
    }

    override fun getMissionGenres(roomId: Int, isRefresh: Boolean): Flow<List<MissionGenre>> =
        flow {
            // The cached list is reused only for the same room without isRefresh.
            if (missionGenres.value == null || currentMissionId != roomId || isRefresh) {
                // Records the room first, since loadMission reads it. An API error is thrown out
                // to the collector.
                currentMissionId = roomId
                loadMission()
            }
            // The state flow never completes, so collection runs until it is cancelled. The null
            // set by refreshMissions is skipped rather than emitted.
            missionGenres.filterNotNull().collect { emit(it) }
        }

    override fun isMissionAvailableStream(): Flow<Boolean> =
        flow {
            if (showAnnouncement.value == null) {
                // Reads the preference only on the first collection after a clear. Later values
                // come from updateMissionVisibility.
                showAnnouncement.update { pref.isShowMissionFeatureAnnouncement().get() }
            }
            showAnnouncement.filterNotNull().collect { emit(it) }
        }.flowOn(defaultDispatcher)

    /**
     * Re-fetches genres for the last room. For example, after getMissionGenres(5, false) it
     * reloads room 5, but after refreshMissions it does nothing.
     */
    override suspend fun clearMissions() = loadMission()

    private suspend fun loadMission() {
        // Without a room from getMissionGenres, nothing is fetched.
        val roomId = currentMissionId ?: return
        when (val result = dataSource.getMissionGenres(roomId)) {
            is ApiResult.Success -> missionGenres.update { result.data.list }
            is ApiResult.Error -> throw result.toServerException()
        }
    }

    /**
     * Holds the roomId of the last getMissionGenres load. Null means no room is known.
     */
    private var currentMissionId: Int? = null
    private val missionGenres = MutableStateFlow<List<MissionGenre>?>(null)
    private val showAnnouncement = MutableStateFlow<Boolean?>(null)
    private val mutex = Mutex()
}
