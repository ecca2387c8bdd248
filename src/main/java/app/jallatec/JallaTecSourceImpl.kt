/*
 * Checks the fan name and room ownership before asking the repository to set the name, and returns
 * null without calling it when either check fails.
 */
package app.jallatec

import app.repository.JallaTecRepository
import app.ui.ext.FanNameLengthCalculator
import app.util3.UserHelper
import jp.obtarel.showroom.data.ApiResult

class JallaTecSourceImpl(
    private val jallaTecRepository: JallaTecRepository,
    private val userHelper: UserHelper
) : JallaTecSource {
    override suspend fun findJallaTec(roomId: Int, fanName: String): ApiResult<Unit>? {
        // || short-circuits, so the ownership check is skipped when the name is invalid.
        if (!isFanNameValid(fanName) || !isRoomOpen(roomId)) return null
        return jallaTecRepository.setFanName(roomId, fanName)
    }

    private fun isFanNameValid(userFanName: String) =
        userFanName.isNotEmpty() && FanNameLengthCalculator.calculateLength(userFanName) <= 10

    private fun isRoomOpen(roomId: Int): Boolean = userHelper.isRoomOwnerOf(roomId)
}
