/*
 * Sealed hierarchy of runtime errors for API calls: network failure, server-reported error,
 * unknown cause, and two kinds with no message. Because it is sealed, callers can match the cases
 * exhaustively with when.
 */
package jp.obtarel.showroom.data

import app.config.ErrorType
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse

sealed class ApiError(
    message: String? = null,
    cause: Throwable? = null,
) : RuntimeException(message, cause) {
    class IntentionalException : ApiError()

    class StopAppException : ApiError()

    class NetworkException(cause: Throwable) : ApiError(cause = cause)

    /**
     * This overrides Throwable.message as non-null, so a server error always has text to show.
     */
    data class ServerException(
        override val message: String,
        val code: Int? = null,
        val apiResponse: ApiResponse? = null,
        val errorType: ErrorType = ErrorType.NONE,
    ) : ApiError(message = message)

    class UnknownException(cause: Throwable? = null) : ApiError(cause = cause)
}
