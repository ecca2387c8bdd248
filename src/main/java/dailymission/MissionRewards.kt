/*
 * Sum helpers for remaining rewards, used by the reward count use case. Empty mission lists
 * contribute 0.
 */
package dailymission

import jp.obtarel.showroom.data.source.remote.net.value.DailyMissions
import jp.obtarel.showroom.data.source.remote.net.value.Mission
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre

/**
 * ミッション一覧から残リワード数を合算して返す。
 */
internal fun List<Mission>.sumRemainingRewards(): Int {
    return sumOf { it.remainReward }
}

/**
 * デイリーミッション粒度のリワード集計（複合/継続/単発を合算）。
 */
internal fun sumDailyRemainingRewards(missions: DailyMissions): Int {
    // The composite mission is a single Mission, so it is added on its own rather than summed as a
    // list.
    return missions.compositeMission.remainReward +
        missions.continuousMissions.sumRemainingRewards() +
        missions.singleMissions.sumRemainingRewards()
}

/**
 * 期間限定ミッションの全期間+任意期間リワードを集計。
 */
internal fun sumLimitedRemainingRewards(limited: MissionGenre.Limited): Int {
    // Adds the all-days missions to every period's missions, which is the same total the limited
    // tab item builds.
    return limited.allDaysMissions.sumRemainingRewards() +
        limited.periods.sumOf { it.missions.sumRemainingRewards() }
}
