/*
 * Returns the Success data or throws the Error as ApiError.ServerException.
 */
package jp.obtarel.showroom.data

fun <T> ApiResult<T>.getOrThrow(): T {
    return when (this) {
        is ApiResult.Success -> data
        is ApiResult.Error -> throw toServerException()
    }
}
