/*
 * Result of an API call. Success carries the data, and Error is an ApiResult<Nothing>, so
 * covariance lets it stand in for any ApiResult<T>.
 */
package jp.obtarel.showroom.data

import app.config.ErrorType
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse

sealed class ApiResult<out R> {
    data class Success<out T>(val data: T) : ApiResult<T>()

    data class Error(
        val message: String = "",
        val errorType: ErrorType = ErrorType.NONE,
        val response: ApiResponse? = null,
        val code: Int = -1
    ) : ApiResult<Nothing>()
}
