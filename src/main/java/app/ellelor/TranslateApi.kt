package app.ellelor

import retrofit2.Response
import retrofit2.http.GET

/**
 * Comment-translation server API, relative to ElleLorUrlProvider.url().
 */
interface TranslateApi {
    /**
     * Room ids for which translation is offered.
     */
    @GET("white_list")
    suspend fun getWhiteList(): Response<List<Int>>
}
