package dailymission

import app.mission.MissionTabItem
import kotlinx.coroutines.flow.Flow

/**
 * Emits the tab list for a room, once per repository emission.
 */
interface GetMissionTabItemsUseCase {
    /**
     * @param roomId: ミッションを取得したいルームID
     * @param isRefresh: キャッシュデータを無視して更新するかどうか
     */
    operator fun invoke(roomId: Int, isRefresh: Boolean): Flow<List<MissionTabItem>>
}
