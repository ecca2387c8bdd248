/*
 * Holds either typed success data or an error code and message; errors fit any result type.
 */
package app.billing

sealed class OperationResult<out R> {
    data class ResultSuccess<out T>(val data: T) : OperationResult<T>()
    data class ResultError(val responseCode: Int, val debugMessage: String) :
        OperationResult<Nothing>()
}
