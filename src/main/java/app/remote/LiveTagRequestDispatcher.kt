/*
 * Sends user reports and comment blocks as Retrofit calls that are enqueued to run asynchronously.
 * The outcome goes to a callback that takes a success flag and an optional message. Both methods
 * use the same NetworkCallback shape. A success passes the body's message. An error response
 * passes the first error_user_msg parsed from the error body with the mapper. A transport failure
 * passes null. Each override calls the callback exactly once.
 */
package app.remote

import app.api.CommentBlockApi
import app.net.ShowroomApi
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.source.remote.net.NetworkCallback
import jp.obtarel.showroom.data.source.remote.net.value.ApiResponse
import retrofit2.Call
import retrofit2.Response

class LiveTagRequestDispatcher(
    private val api: ShowroomApi,
    private val mapper: ObjectMapper,
) : CommentBlockApi {
    override fun submitUserReport(
        request: CommentBlockApi.UserReportRequest,
        callback: (Boolean, String?) -> Unit,
    ) {
        // blockedPost is sent as 1 or 0 rather than as a boolean.
        api.postUserBadReport(
            request.roomId,
            request.userId,
            request.categoryId,
            request.placeId,
            request.comment,
            if (request.blockedPost) 1 else 0,
        ).enqueue(object : NetworkCallback<ApiResponse>() {
            override fun onErrorResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>,
            ) {
                if (response.errorBody() != null) {
                    // runCatching catches any failure from readValue, so a malformed error body
                    // yields null and the callback gets false with a null message instead of
                    // throwing.
                    val errorResponse: ApiResponse? = runCatching { mapper.readValue(response.errorBody()?.bytes(), ApiResponse::class.java) }.getOrNull()
                    callback(false, errorResponse?.errors?.firstOrNull()?.error_user_msg)
                    return
                }
                callback(false, null)
            }

            override fun onSuccessResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>,
            ) {
                // A success with no body still reports true, with a null message.
                callback(true, response.body()?.message)
            }

            override fun onFailure(
                call: Call<ApiResponse>,
                t: Throwable,
            ) {
                // NetworkCallback's own failure handling runs first, and then the caller is told
                // the request failed, with no message.
                super.onFailure(call, t)
                callback(false, null)
            }
        })
    }

    override fun blockComments(
        request: CommentBlockApi.CommentBlockRequest,
        callback: (Boolean, String?) -> Unit,
    ) {
        // The third argument is fixed at 1 for every block request, the same encoding
        // submitUserReport uses for a true blockedPost.
        api.blockPostReport(request.roomId, request.userId, 1).enqueue(object : NetworkCallback<ApiResponse>() {
            override fun onErrorResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>,
            ) {
                if (response.errorBody() != null) {
                    // The error is parsed the same way as in submitUserReport: if parsing fails,
                    // the message is null.
                    val errorResponse: ApiResponse? = runCatching { mapper.readValue(response.errorBody()?.bytes(), ApiResponse::class.java) }.getOrNull()
                    callback(false, errorResponse?.errors?.firstOrNull()?.error_user_msg)
                    return
                }
                callback(false, null)
            }

            override fun onSuccessResponse(
                call: Call<ApiResponse>,
                response: Response<ApiResponse>,
            ) {
                callback(true, response.body()?.message)
            }

            override fun onFailure(
                call: Call<ApiResponse>,
                t: Throwable,
            ) {
                super.onFailure(call, t)
                callback(false, null)
            }
        })
    }
}
