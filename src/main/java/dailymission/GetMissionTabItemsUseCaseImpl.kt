/*
 * Turns the repository's stream of mission genres for a room into a stream of tab item lists. Each
 * emitted genre list is mapped in order, and each emission yields one new list. Daily genres go
 * through the daily creator and Limited genres through the limited creator.
 */
package dailymission

import app.mission.MissionTabItem
import app.repository.MissionRepository
import jp.obtarel.showroom.data.source.remote.net.value.MissionGenre
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetMissionTabItemsUseCaseImpl(
    private val repository: MissionRepository,
    private val createDailyMissionTabItem: CreateDailyMissionTabItemUseCase,
    private val createLimitedMissionTabItem: CreateLimitedMissionTabItemUseCase,
) : GetMissionTabItemsUseCase {
    override fun invoke(
        roomId: Int,
        isRefresh: Boolean,
    ): Flow<List<MissionTabItem>> {
        // isRefresh is passed unchanged to the repository.
        return repository.getMissionGenres(roomId, isRefresh)
            .map { genres ->
                genres.mapNotNull { genre ->
                    when (genre) {
                        is MissionGenre.Daily -> {
                            createDailyMissionTabItem.createMissionTabItem(
                                data = genre,
                            )
                        }
                        is MissionGenre.Limited -> {
                            createLimitedMissionTabItem.createLimitedMissionTabItem(
                                data = genre,
                            )
                        }
                        else -> {
                            // Any other genre yields null and is dropped by mapNotNull, so the
                            // output list can be shorter than the genre list.
                            null
                        }
                    }
                }
            }
    }
}
