/*
 * Exception logged for 5xx responses, whose message holds the request URL and status, for example
 * "{<url> code=503}".
 */
package jp.obtarel.showroom.data.source.remote.net

import retrofit2.Response

/**
 * サーバが error code を返してくれている場合の例外
 */
class ServerErrorException(message: String) : Exception(message) {

    companion object {
        fun create(response: Response<*>): ServerErrorException {
            val url = response.raw().request.url
            return ServerErrorException("{$url code=${response.code()}}")
        }
    }
}
