/*
 * Submits a fan name for a room; a null result means no request was made.
 */
package app.jallatec

import jp.obtarel.showroom.data.ApiResult

interface JallaTecSource {
    suspend fun findJallaTec(roomId: Int, fanName: String): ApiResult<Unit>?
}
