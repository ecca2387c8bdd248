/*
 * Declares the conversion from a Mission plus display flags into a MissionItem2 row.
 */
package dailymission

import jp.obtarel.showroom.data.source.remote.net.value.Mission
import mission.components.MissionItem2
import mission.components.MissionType

interface MissionItemCreator {
    /**
     * id may be omitted, and the implementation then falls back to missionId.
     */
    operator fun invoke(
        mission: Mission,
        id: String? = null,
        missionType: MissionType,
        isActive: Boolean,
        showMissionTypeLabel: Boolean = false,
        showDailyIcon: Boolean = false,
    ): MissionItem2
}
