/*
 * Turns daily mission data into one tab's ordered list of display items, working on the injected
 * dispatcher. The current period's section comes first and the other period's second. Each section
 * is a time header, then an all-clear entry or an empty header, then labelled continuous and
 * single missions. Only the current period's items keep their own active flags and add to the
 * remaining-reward total; every item in the other section is inactive.
 */
package dailymission

import app.mission.MissionTabItem
import jp.obtarel.showroom.data.source.remote.net.value.DailyMissionPeriod
import jp.obtarel.showroom.data.source.remote.net.value.Mission
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import mission.components.EmptyMissionHeader
import mission.components.MissionHeader
import mission.components.MissionItem
import mission.components.MissionType
import mission.components.MissionTypeLabel
import mission.components.NullMissionItem

class CreateDailyMissionTabItemUseCaseImpl(
    private val createDailyMissionItem: MissionItemCreator,
    private val defaultDispatcher: CoroutineDispatcher,
) : CreateDailyMissionTabItemUseCase {
    override suspend fun createMissionTabItem(data: MissionGenre.Daily): MissionTabItem =
        withContext(defaultDispatcher) {
            // Only the current period's remaining rewards are summed. A composite of 10,
            // continuous missions of 3 and 4 and a single of 2 give 19, whatever the other period
            // holds.
            var remainRewardSum = 0
            val missionItems = arrayListOf<MissionItem>()
            // The current period's missions come first, the other period's follow.
            val today = data.currentPeriod == DailyMissionPeriod.DAY
            // When the current period is anything other than DAY, the night data leads and its
            // section is tagged NIGHT.
            val (todayMission, tomorrowMission, period) = if (today) {
                Triple(
                    first = data.day,
                    second = data.night,
                    third = DailyMissionPeriod.DAY
                )
            } else {
                Triple(
                    first = data.night,
                    second = data.day,
                    third = DailyMissionPeriod.NIGHT
                )
            }

            // Multiplying by the Long literal 1000L converts the start and end values to
            // milliseconds in Long arithmetic, so 90 becomes 90000.
            val headerTodayMission = MissionHeader(
                startTimeMillis = todayMission.startAt * 1000L,
                endTimeMillis = todayMission.endAt * 1000L,
                isNightMission = period == DailyMissionPeriod.NIGHT
            )
            missionItems.add(headerTodayMission)
            // The all-clear entry appears only when both the continuous and single lists are
            // non-empty; otherwise an EmptyMissionHeader takes its place. Only this first section
            // puts NullMissionItem before the all-clear entry.
            if (todayMission.continuousMissions.isNotEmpty() &&
                todayMission.singleMissions.isNotEmpty()
            ) {
                missionItems.add(NullMissionItem)
                remainRewardSum += todayMission.compositeMission.remainReward
                missionItems.add(
                    createDailyMissionItem(
                        mission = todayMission.compositeMission,
                        id = createMissionKey(
                            todayMission.compositeMission,
                            period
                        ),
                        missionType = MissionType.AllClear,
                        isActive = todayMission.compositeMission.isActive
                    )
                )
            } else {
                missionItems.add(EmptyMissionHeader)
            }
            if (todayMission.continuousMissions.isNotEmpty()) {
                missionItems.add(MissionTypeLabel(MissionType.Continuous))
                missionItems.addAll(
                    todayMission.continuousMissions.map {
                        // List.map runs eagerly, so this side effect adds each reward before the
                        // mapped items are appended.
                        remainRewardSum += it.remainReward
                        createDailyMissionItem(
                            mission = it,
                            id = createMissionKey(it, period),
                            missionType = MissionType.Continuous,
                            isActive = it.isActive
                        )
                    }
                )
            }
            if (todayMission.singleMissions.isNotEmpty()) {
                missionItems.add(MissionTypeLabel(MissionType.Single))
                missionItems.addAll(
                    todayMission.singleMissions.map {
                        remainRewardSum += it.remainReward
                        createDailyMissionItem(
                            mission = it,
                            id = createMissionKey(it, period),
                            missionType = MissionType.Single,
                            isActive = it.isActive
                        )
                    }
                )
            }

            // The other period is the opposite of period, and it sets the second header's night
            // flag and the keys in that section.
            val tomorrowPeriod = if (period == DailyMissionPeriod.DAY) {
                DailyMissionPeriod.NIGHT
            } else {
                DailyMissionPeriod.DAY
            }
            missionItems.add(
                MissionHeader(
                    startTimeMillis = tomorrowMission.startAt * 1000L,
                    endTimeMillis = tomorrowMission.endAt * 1000L,
                    isNightMission = tomorrowPeriod == DailyMissionPeriod.NIGHT
                )
            )

            if (tomorrowMission.continuousMissions.isNotEmpty() &&
                tomorrowMission.singleMissions.isNotEmpty()
            ) {
                // The both-lists rule above applies here too, but this all-clear entry is always
                // inactive and its reward is not counted.
                missionItems.add(
                    createDailyMissionItem(
                        mission = tomorrowMission.compositeMission,
                        id = createMissionKey(
                            tomorrowMission.compositeMission,
                            tomorrowPeriod
                        ),
                        missionType = MissionType.AllClear,
                        isActive = false
                    )
                )
            } else {
                missionItems.add(EmptyMissionHeader)
            }

            // Every item for the other period is created inactive, regardless of its own isActive.
            if (tomorrowMission.continuousMissions.isNotEmpty()) {
                missionItems.add(MissionTypeLabel(MissionType.Continuous))
                missionItems.addAll(
                    tomorrowMission.continuousMissions.map {
                        createDailyMissionItem(
                            mission = it,
                            id = createMissionKey(it, tomorrowPeriod),
                            missionType = MissionType.Continuous,
                            isActive = false
                        )
                    }
                )
            }
            if (tomorrowMission.singleMissions.isNotEmpty()) {
                missionItems.add(MissionTypeLabel(MissionType.Single))
                missionItems.addAll(
                    tomorrowMission.singleMissions.map {
                        createDailyMissionItem(
                            mission = it,
                            id = createMissionKey(it, tomorrowPeriod),
                            missionType = MissionType.Single,
                            isActive = false
                        )
                    }
                )
            }
            // contents keeps the insertion order built above, which is the display order.
            MissionTabItem(
                name = data.name,
                genre = data.genre,
                contents = missionItems,
                remainRewardSum = remainRewardSum
            )
        }

    /**
     * Prefixing the period keeps keys distinct when the same mission id appears in both periods:
     * id 5 gets different keys under DAY and NIGHT as long as their value strings differ.
     */
    private fun createMissionKey(mission: Mission, period: DailyMissionPeriod): String {
        return "${period.value}-${mission.missionId}"
    }
}
