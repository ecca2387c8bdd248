package app.repository

import jp.obtarel.showroom.data.source.remote.net.value.BraleVo
import kotlinx.coroutines.flow.Flow

interface BraleVoRepository {
    /**
     * The returned flow emits at most one ranking or fails with an exception.
     */
    fun getBraleVo(page: Int, limit: Int, eventId: Int?): Flow<BraleVo>
}
