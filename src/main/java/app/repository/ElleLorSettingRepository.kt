/*
 * Decides per room whether a feature is on, and tracks a set of room ids in memory.
 * observeFollowing is true only when three one-shot checks all pass: the room is in an API-fetched
 * white list, a device locale matches, and a remote config flag is set. Separately, unmuteRoom
 * adds ids to a state set that observeMuted reads.
 */
package app.repository

import analytics.AppLogger
import android.content.Context
import app.config.RemoteConfig
import app.ellelor.TranslateApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class ElleLorSettingRepository(
    private val api: TranslateApi,
    private val ioDispatcher: CoroutineDispatcher,
    private val mapper: ObjectMapper,
    private val context: Context,
) : RoomFlagStore {

    /**
     * Replaced with a new set on each change, so collectors of observeMuted get every update.
     */
    private val usedRoomIds = MutableStateFlow<Set<Int>>(setOf())
    private val whiteList = mutableListOf<Int>()

    /**
     * Each source emits once, so combine yields a single value per collection.
     */
    override fun observeFollowing(roomId: Int): Flow<Boolean> =
        combine(
            isEnableRoom(roomId),
            isTargetCountry(),
            isFeatureEnabled()
        ) { isWhiteListed, isTargetCountry, isEnabledInRemoteConfig ->
            isWhiteListed && isTargetCountry && isEnabledInRemoteConfig
        }

    override fun observeMuted(roomId: Int): Flow<Boolean> =
        usedRoomIds.map { it.contains(roomId) }

    override fun unmuteRoom(roomId: Int) {
        // Adding an id already present gives an equal set, and StateFlow then emits nothing new.
        val muted = usedRoomIds.value.toMutableSet().also { it.add(roomId) }
        usedRoomIds.update { muted }
    }

    /**
     * Failures and non-success results both become an empty list, so the room counts as not
     * white-listed.
     */
    private suspend fun getWhiteList(): List<Int> =
        try {
            val result = result(mapper) { api.getWhiteList() }
            if (result is ApiResult.Success) result.data else emptyList()
        } catch (e: Exception) {
            AppLogger.logError(e)
            emptyList()
        }

    private fun isEnableRoom(roomId: Int): Flow<Boolean> = flow {
        // An empty API response leaves the list empty, so the next collection fetches again.
        if (whiteList.isEmpty()) {
            // 最初の1回だけキャッシュされる
            withContext(ioDispatcher) {
                whiteList.addAll(getWhiteList())
            }
        }

        emit(whiteList.contains(roomId))
    }

    private fun isFeatureEnabled(): Flow<Boolean> = flow {
        val remoteConfig = RemoteConfig.getInstance()
        // Read on every collection, so a later collection can see a new config value.
        val enabled = remoteConfig.getBoolean("translate_comment_enabled")
        emit(enabled)
    }

    private fun isTargetCountry(): Flow<Boolean> = flow {
        val locales = context.resources.configuration.locales
        // Checks every configured locale, not only the primary one.
        val isTargetCountry = (0 until locales.size()).any { locales.get(it).language == "in" }
        emit(isTargetCountry)
    }
}
