/*
 * Exception logged when a request fails before any response arrives, with the request URL as its
 * message and the original cause attached.
 */
package jp.obtarel.showroom.data.source.remote.net

import retrofit2.Call

/**
 * ネットワーク(通信を開始できない)の失敗例外
 */
class NetworkFailedException(message: String, th: Throwable) : Exception(message, th) {

    companion object {
        fun create(call: Call<*>, th: Throwable): NetworkFailedException {
            val url = call.request().url
            return NetworkFailedException("{$url}", th);
        }
    }
}
