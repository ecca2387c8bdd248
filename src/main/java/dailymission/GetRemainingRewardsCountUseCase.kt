/*
 * Exposes a room's remaining reward count as a stream of Int values.
 */
package dailymission

import kotlinx.coroutines.flow.Flow

interface GetRemainingRewardsCountUseCase {
    operator fun invoke(roomId: Int): Flow<Int>
}
