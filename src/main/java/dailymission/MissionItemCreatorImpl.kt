/*
 * Maps a Mission's fields onto a MissionItem2. It passes the caller's display flags through and
 * derives the id and the received reward count.
 */
package dailymission

import jp.obtarel.showroom.data.source.remote.net.value.Mission
import mission.components.MissionItem2
import mission.components.MissionType

internal class MissionItemCreatorImpl: MissionItemCreator {
    override fun invoke(
        mission: Mission,
        id: String?,
        missionType: MissionType,
        isActive: Boolean,
        showMissionTypeLabel: Boolean,
        showDailyIcon: Boolean,
    ): MissionItem2 {
        return mission.toMissionItem(
            id,
            missionType,
            isActive,
            showMissionTypeLabel,
            showDailyIcon,
        )
    }

    /**
     * A null id falls back to missionId as a string, so rows without an explicit id are keyed by
     * their mission.
     */
    private fun Mission.toMissionItem(
        id: String?,
        missionType: MissionType,
        isActive: Boolean,
        showMissionTypeLabel: Boolean,
        showDailyIcon: Boolean,
    ): MissionItem2 =
        MissionItem2(
            id = id ?: missionId.toString(),
            missionId = missionId,
            type = missionType,
            name = title,
            rewardId = rewardId,
            rewardTitle = rewardTitle,
            rewardType = rewardType,
            imageUrl = rewardUrl,
            progress = currentValue,
            max = targetValue,
            remainingRewardCount = remainReward,
            receivedRewardCount = if (currentValue == targetValue) {
                // When progress equals target, the current level's reward counts as earned, so
                // received is currentLevel minus remainReward. Otherwise that level is still
                // pending and one more is subtracted. For example, with currentLevel 3 and
                // remainReward 1, progress 10/10 gives 2 and progress 5/10 gives 1.
                currentLevel - remainReward
            } else {
                // 未達成の場合は現在のレベル分を差し引く
                currentLevel - remainReward - 1
            },
            currentRewardCount = currentLevel,
            maxRewardCount = maxLevel,
            isActive = isActive,
            showDailyIcon = showDailyIcon,
            showMissionTypeLabel = showMissionTypeLabel,
        )
}
