package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import kotlinx.coroutines.flow.Flow

interface BraleVoRepository2 {
    /**
     * eventBlockDivisionId may be null; eventId and roomId are always required.
     * The returned flow emits at most one ranking or fails with an exception.
     */
    fun getBraleVo(eventId: Int, roomId: Int, eventBlockDivisionId: Int?): Flow<BraleVo>
}
