/*
 * Holds one mission row's data, with a default for every field, and derives rewardReady from the
 * mission type, progress and reward counts when the object is built.
 */
package mission.components

import jp.obtarel.showroom.data.source.remote.net.value.MissionRewardType

data class MissionItem2(
    val id: String = "",
    val missionId: Int = 0,
    val type: MissionType = MissionType.Single,
    val name: String = "",
    val rewardId: Int = 0,
    val rewardTitle: String = "",
    val rewardType: MissionRewardType = MissionRewardType.OTHER,
    val imageUrl: String = "",
    val progress: Int = 0,
    val max: Int = 0,
    val remainingRewardCount: Int = 0,
    val receivedRewardCount: Int = 0,
    val currentRewardCount: Int = 0,
    val maxRewardCount: Int = 0,
    val isActive: Boolean = true,
    val showDailyIcon: Boolean = false,
    val showMissionTypeLabel: Boolean = false,
) : MissionItem {

    /**
     * copy() runs the constructor again, so rewardReady follows the new values; it is true only
     * for LOTTERY rewards with none remaining, e.g. Single with progress 5, max 5,
     * remainingRewardCount 0 gives true, and remainingRewardCount 1 gives false.
     */
    val rewardReady: Boolean = when (type) {
        MissionType.Single, MissionType.AllClear -> {
            progress == max && remainingRewardCount == 0 && rewardType == MissionRewardType.LOTTERY
        }

        // Continuous missions compare reward counts instead of progress and max, and progress must
        // also be above 0.
        MissionType.Continuous -> {
            currentRewardCount == maxRewardCount && remainingRewardCount == 0 &&
                rewardType == MissionRewardType.LOTTERY && progress > 0
        }
    }
}
