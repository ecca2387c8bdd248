package dailymission

import app.mission.MissionTabItem
import java.util.Date
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre

/**
 * Builds one tab from a limited genre; currentDate is the start date for the remaining-day count.
 */
interface CreateLimitedMissionTabItemUseCase {
    suspend fun createLimitedMissionTabItem(
        data: MissionGenre.Limited,
        currentDate: Date? = null,
    ): MissionTabItem
}
