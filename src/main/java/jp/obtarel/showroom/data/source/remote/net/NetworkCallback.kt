/*
 * Retrofit callback base that routes successful and failed HTTP responses to separate hooks for
 * subclasses and logs transport failures.
 */
package jp.obtarel.showroom.data.source.remote.net

import analytics.AppLogger
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class NetworkCallback<T : Any> : Callback<T> {

    /**
     * A transport failure is only logged and no hook runs, so subclasses see nothing unless they
     * override this.
     */
    override fun onFailure(call: Call<T>, t: Throwable) {
        AppLogger.logError(NetworkFailedException.create(call, t))
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.isSuccessful) {
            onSuccessResponse(call, response)
        } else {
            // Only 5xx codes are logged, while 4xx responses go straight to onErrorResponse.
            if (response.code() >= 500) {
                AppLogger.logError(ServerErrorException.create(response))
            }
            onErrorResponse(call, response)
        }
    }

    abstract fun onSuccessResponse(call: Call<T>, response: Response<T>)

    abstract fun onErrorResponse(call: Call<T>, response: Response<T>)
}
