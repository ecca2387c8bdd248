package dailymission

import app.mission.MissionTabItem
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import java.util.Date

interface CreateLimitedMissionTabItemUseCase {

    /**
     * currentDate defaults to the time of the call; pass a fixed Date for repeatable results.
     */
    suspend fun createLimitedMissionTabItem(
        data: MissionGenre.Limited,
        currentDate: Date = Date()
    ): MissionTabItem
}
