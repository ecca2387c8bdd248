/*
 * Runs Retrofit calls and maps each Response to an app result type. oldApiResult turns a
 * successful body into Success, or into HasError when the body is an ErrorResponse that reports an
 * error; on failure it logs the request and body and returns an empty Error. result maps success
 * to ApiResult.Success. On failure it throws when app-status headers are present; otherwise it
 * parses the error body into ApiResponse with Jackson, takes the first error's message and type,
 * logs the request details and returns ApiResult.Error.
 */
package app.util3

import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse
import jp.obtarel.showroom.data.source.remote.net.value.ErrorResponse
import analytics.AppLogger
import app.config.ErrorType
import app.config.Result
import app.remote.hasAppStatusHeaders
import retrofit2.Response

suspend fun <T> oldApiResult(
    call: suspend () -> Response<T>
): Result<T> {
    val response = call()
    return if (response.isSuccessful) {
        val body = response.body()
        if (body is ErrorResponse && body.hasError()) {
            Result.HasError(response.body()!!)
        } else {
            Result.Success(response.body()!!)
        }
    } else {
        AppLogger.logBreadcrumb("handleError of ${response.raw().request.url}")
        if (response.body() != null) {
            AppLogger.logObject(response.body())
        } else if (response.errorBody() != null) {
            AppLogger.logObject(response.errorBody()!!.byteStream())
        }
        Result.Error()
    }
}

suspend fun <T> result(
    objectMapper: ObjectMapper,
    call: suspend () -> Response<T>
): ApiResult<T> {
    val response = call()

    return if (response.isSuccessful) {
        ApiResult.Success(response.body()!!)
    } else {
        if (response.hasAppStatusHeaders()) {
            throw ApiError.StopAppException()
        }

        var type = ErrorType.NONE
        var message = ""
        var errorResponse: ApiResponse? = null
        // The error body is read into bytes once, because a response body stream can be consumed
        // only once; the same bytes feed both the parsing and the logged string.
        val errorBodyBytes = runCatching { response.errorBody()?.bytes() }.getOrNull()
        if (response.errorBody() != null) {
            errorResponse = runCatching {
                objectMapper.readValue(errorBodyBytes, ApiResponse::class.java)
            }.getOrNull()
            // When the body is missing or cannot be parsed, message stays "" and type comes from
            // ErrorType.from(null).
            message = errorResponse?.errors?.firstOrNull()?.error_user_msg ?: ""
            type = ErrorType.from(errorResponse?.errors?.firstOrNull()?.error_type)
        }

        val errorBodyString = errorBodyBytes?.toString(Charsets.UTF_8)
        val code = response.code()
        val method = response.raw().request.method
        val url = response.raw().request.url

        AppLogger.logFormatted(
            "message=$message, " +
                    "type=$type, " +
                    "errorBody=$errorBodyString, "+
                    "code=$code, " +
                    "method=$method, " +
                    "url=$url"
        )

        ApiResult.Error(message, type, errorResponse, response.code())
    }
}
