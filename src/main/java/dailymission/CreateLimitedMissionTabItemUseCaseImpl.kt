/*
 * Builds the tab item for a limited-time mission genre on the injected default dispatcher.
 * Contents are appended in display order: an optional banner, the period header, a status marker,
 * then all-days missions under one label, then each period's missions under a numbered label. Each
 * mission becomes a row through the injected MissionItemCreator. The remainReward of every added
 * mission is summed into remainRewardSum.
 */
package dailymission

import app.mission.MissionTabItem
import app.util3.DateTimeUtils
import java.util.Date
import jp.obtarel.showroom.data.source.remote.net.value.Mission
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mission.components.EmptyMissionHeader
import mission.components.LimitedMissionSubPeriodLabel
import mission.components.MissionBanner
import mission.components.MissionHeader
import mission.components.MissionItem
import mission.components.MissionType
import mission.components.NullMissionItem

internal class CreateLimitedMissionTabItemUseCaseImpl(
    private val createMissionItemUseCase: MissionItemCreator,
    private val defaultDispatcher: CoroutineDispatcher,
) : CreateLimitedMissionTabItemUseCase {

    override suspend fun createLimitedMissionTabItem(
        data: MissionGenre.Limited,
        currentDate: Date?,
    ): MissionTabItem =
        withContext(defaultDispatcher) {
            val missionItem = mutableListOf<MissionItem>()
            // Updated as a side effect inside the map lambdas below, so it is complete only after
            // both blocks have run.
            var remainReward = 0

            // バナー
            if (data.bannerUrl.isNotBlank()) {
                missionItem += MissionBanner(
                    data.bannerUrl,
                    data.linkUrl,
                )
            }

            // 期間表示
            missionItem += MissionHeader(
                startTimeMillis = data.displayStartAt * 1000L,
                endTimeMillis = data.displayEndAt * 1000L,
            )

            // 達成状況表示
            if (data.hasMission) {
                // Exactly one marker follows the header: NullMissionItem when the genre has
                // missions, EmptyMissionHeader when it has none.
                missionItem += NullMissionItem
            } else {
                missionItem += EmptyMissionHeader
            }

            // 期間なし（概念上）のミッションが存在する場合
            if (data.allDaysMissions.isNotEmpty()) {
                // The all-days label carries no number or times.
                missionItem += LimitedMissionSubPeriodLabel(
                    isAllDays = true,
                )
                missionItem += data.allDaysMissions.map {
                    remainReward += it.remainReward
                    createMissionItemUseCase.invoke(
                        mission = it,
                        missionType = it.toMissionType(),
                        isActive = it.isActive,
                        showMissionTypeLabel = true,
                        showDailyIcon = it.isDaily,
                    )
                }
            }

            // 期間ごとのミッションが存在する場合
            if (data.periods.isNotEmpty()) {
                // The post-increment numbers labels from 1, so the first period gets 1 and the
                // second gets 2.
                var periodNumber = 1
                // Period times arrive in seconds and are scaled to milliseconds, as the header's
                // are. The 1000L makes the product a Long, so 90 becomes 90000.
                data.periods.forEach { period ->
                    missionItem += LimitedMissionSubPeriodLabel(
                        number = periodNumber++,
                        startTimeMillis = period.startAt * 1000L,
                        endTimeMillis = period.endAt * 1000L,
                    )
                    missionItem += period.missions.map {
                        remainReward += it.remainReward
                        // Unlike all-days missions, a period mission is active only when both its
                        // period and the mission itself are active.
                        createMissionItemUseCase.invoke(
                            mission = it,
                            missionType = it.toMissionType(),
                            isActive = period.isActive && it.isActive,
                            showMissionTypeLabel = true,
                            showDailyIcon = it.isDaily,
                        )
                    }
                }
            }

            MissionTabItem(
                name = data.name,
                subName = data.subName,
                genre = data.genre,
                remainingDays = DateTimeUtils.daysBetween(
                    currentDate,
                    data.displayEndAt,
                ),
                remainRewardSum = remainReward,
                contents = missionItem,
            )
        }

    /**
     * A maxLevel above 1 gives Continuous, and 1 or less gives Single.
     */
    private fun Mission.toMissionType(): MissionType =
        if (maxLevel > 1) MissionType.Continuous else MissionType.Single
}
