/*
 * Sums remaining rewards across every mission genre of a room and emits a new total each time the
 * repository emits. Daily genres count only the missions of their current period, while Limited
 * genres count all of their missions.
 */
package dailymission

import analytics.AppLogger
import app.repository.MissionRepository
import jp.obtarel.showroom.data.source.remote.net.value.DailyMissionPeriod
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * MissionGenre から残りリワード数をまとめて計算するユースケース。
 */
class GetRemainingRewardsCountUseCaseImpl(
    private val repository: MissionRepository,
): GetRemainingRewardsCountUseCase {

    override fun invoke(roomId: Int): Flow<Int> {
        return repository.getMissionGenres(roomId, false)
            .map { genres ->
                genres.fold(0) { acc, genre ->
                    acc + when (genre) {
                        is MissionGenre.Daily -> {
                            // Day and night mission sets are never added together, since only the
                            // set matching currentPeriod counts.
                            when (genre.currentPeriod) {
                                DailyMissionPeriod.NIGHT -> sumDailyRemainingRewards(genre.night)
                                DailyMissionPeriod.DAY -> sumDailyRemainingRewards(genre.day)
                            }
                        }
                        is MissionGenre.Limited -> sumLimitedRemainingRewards(genre)
                        else -> 0
                    }
                }
            }.catch { cause ->
                AppLogger.logError(cause)
                // Any upstream failure is logged and replaced by a single 0, after which the flow
                // completes.
                emit(0)
            }
    }
}
