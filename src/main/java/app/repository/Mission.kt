/*
 * Rebuilds mission genres with one updated mission swapped in by missionId, and checks whether a
 * missionId still has a remaining reward anywhere in a list of genres. replaceMissionInGenres and
 * hasRemainingRewardInGenres handle each genre kind and delegate to the daily and period helpers,
 * which use the list replacement at the bottom. Replacement builds new values with copy and map
 * instead of changing the inputs, and missions with other ids pass through as they were.
 */
package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.DailyMissionPeriod
import jp.obtarel.showroom.data.source.remote.net.value.DailyMissions
import jp.obtarel.showroom.data.source.remote.net.value.LimitedMissions
import jp.obtarel.showroom.data.source.remote.net.value.Mission
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre

/**
 * takeIf yields null when the ids match, so the elvis operator puts the new mission in place of
 * the composite one; continuous and single lists are replaced element by element.
 */
fun replaceMissionInDaily(
    dailyMissions: DailyMissions,
    mission: Mission
): DailyMissions =
    dailyMissions.copy(
        compositeMission =
            dailyMissions.compositeMission.takeIf { it.missionId != mission.missionId }
                ?: mission,
        continuousMissions = dailyMissions.continuousMissions.replaceMissionInList(mission),
        singleMissions = dailyMissions.singleMissions.replaceMissionInList(mission)
    )

/**
 * Only the missions list of the period changes; its other fields are kept by copy.
 */
fun replaceMissionInPeriod(
    limitedMissions: LimitedMissions,
    mission: Mission
): LimitedMissions =
    limitedMissions.copy(
        missions = limitedMissions.missions.replaceMissionInList(mission)
    )

/**
 * Daily genres update only the half that matches currentPeriod, Limited genres update
 * allDaysMissions and every period, and None is copied unchanged; if no id matches anywhere, the
 * result holds the same missions as the input.
 */
fun replaceMissionInGenres(
    genres: List<MissionGenre>,
    mission: Mission
): List<MissionGenre> =
    genres.map { genre ->
        when (genre) {
            // Only the missions of the current period are replaced.
            is MissionGenre.Daily -> genre.copy(
                day = if (genre.currentPeriod == DailyMissionPeriod.DAY) {
                    replaceMissionInDaily(genre.day, mission)
                } else {
                    genre.day
                },
                night = if (genre.currentPeriod == DailyMissionPeriod.NIGHT) {
                    replaceMissionInDaily(genre.night, mission)
                } else {
                    genre.night
                }
            )
            is MissionGenre.Limited -> genre.copy(
                allDaysMissions = genre.allDaysMissions.map { oldMission ->
                    if (oldMission.missionId == mission.missionId) mission else oldMission
                },
                periods = genre.periods.map { limitedMissions ->
                    replaceMissionInPeriod(limitedMissions, mission)
                }
            )
            is MissionGenre.None -> genre.copy()
        }
    }

/**
 * Stops at the first genre holding this id with hasRemainingReward set; unlike replacement, both
 * day and night are searched whatever currentPeriod is.
 */
fun hasRemainingRewardInGenres(
    genres: List<MissionGenre>,
    missionId: Int
): Boolean {
    return genres.any { genre ->
        when (genre) {
            is MissionGenre.Daily -> {
                hasRemainingRewardInDaily(genre.day, missionId) ||
                    hasRemainingRewardInDaily(genre.night, missionId)
            }

            is MissionGenre.Limited -> {
                genre.allDaysMissions.any { mission ->
                    mission.missionId == missionId && mission.hasRemainingReward
                } || genre.periods.any { period ->
                    hasRemainingRewardInPeriod(period, missionId)
                }
            }

            is MissionGenre.None -> false
        }
    }
}

/**
 * Checks the composite mission, then the continuous list, then the single list, returning at the
 * first hit; a matching id without a remaining reward does not end the search.
 */
fun hasRemainingRewardInDaily(
    dailyMissions: DailyMissions,
    missionId: Int
): Boolean {
    if (
        dailyMissions.compositeMission.missionId == missionId &&
        dailyMissions.compositeMission.hasRemainingReward
    ) {
        return true
    }
    if (
        dailyMissions.continuousMissions.any {
            it.missionId == missionId && it.hasRemainingReward
        }
    ) {
        return true
    }
    return dailyMissions.singleMissions.any {
        it.missionId == missionId && it.hasRemainingReward
    }
}

fun hasRemainingRewardInPeriod(
    limitedMissions: LimitedMissions,
    missionId: Int
): Boolean {
    return limitedMissions.missions.any {
        it.missionId == missionId && it.hasRemainingReward
    }
}

/**
 * Every element with a matching id is replaced, so repeated ids are all swapped, while order and
 * size stay the same.
 */
private fun List<Mission>.replaceMissionInList(mission: Mission): List<Mission> =
    map { if (it.missionId == mission.missionId) mission else it }
