/*
 * Converts throwables and failed API results into ApiError and turns an ApiError into user-facing
 * text. The JvmName fixes the Java facade class name.
 */
@file:JvmName("ApiErrorKt")

package jp.obtarel.showroom.data

import android.content.Context
import jp.obtarel.showroom.R
import java.io.IOException

/**
 * Stop-app and intentional errors give an empty string, and any other unlisted error falls back to
 * the network error text.
 */
fun ApiError.toErrorMessage(context: Context): String {
    return when (this) {
        is ApiError.NetworkException -> context.getString(R.string.L_NETWORK_ERROR_MSG)
        is ApiError.ServerException -> message
        is ApiError.StopAppException -> ""
        is ApiError.IntentionalException -> ""
        else -> context.getString(R.string.L_NETWORK_ERROR_MSG)
    }
}

/**
 * An IOException counts as a network failure, and an existing ApiError passes through unchanged,
 * so converting twice gives the same result.
 */
fun Throwable.toApiError(): ApiError {
    return when (this) {
        is ApiError -> this
        is IOException -> ApiError.NetworkException(this)
        else -> ApiError.UnknownException(this)
    }
}

fun ApiResult.Error.toServerException(): ApiError {
    return ApiError.ServerException(
        message = message,
        code = code,
        apiResponse = response,
        errorType = errorType,
    )
}
