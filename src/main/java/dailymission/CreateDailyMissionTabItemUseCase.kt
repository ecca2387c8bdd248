/*
 * Declares the suspending conversion of daily mission data into a mission tab item.
 */
package dailymission

import app.mission.MissionTabItem
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre

interface CreateDailyMissionTabItemUseCase {
    suspend fun createMissionTabItem(data: MissionGenre.Daily): MissionTabItem
}
