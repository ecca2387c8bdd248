package dailymission

import app.mission.MissionTabItem
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import java.util.Date

/**
 * Builds one tab from a limited genre; currentDate is the start date for the remaining-day count.
 */
interface CreateLimitedMissionTabItemUseCase {

    /**
     * currentDate defaults to null, which the implementation hands on unchanged.
     */
    suspend fun createLimitedMissionTabItem(
        data: MissionGenre.Limited,
        currentDate: Date? = null,
    ): MissionTabItem
}
