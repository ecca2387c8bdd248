/*
 * Declares the suspending fetches behind the home screen. They cover tabs, paged tab contents,
 * stories, and the banners and upcoming items of a genre, each wrapped in ApiResult.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.GenreBannersResponse
import jp.obtarel.showroom.data.source.remote.net.value.GenreUpcoming
import jp.obtarel.showroom.data.source.remote.net.value.HomeContentsResponse
import jp.obtarel.showroom.data.source.remote.net.value.HomeTabsResponse
import jp.obtarel.showroom.data.source.remote.net.value.StoryResponse

interface HomeApi {
    /**
     * pageToken defaults to null, so callers can omit it when they have no token.
     */
    suspend fun fetchHomeContents(tabId: Int, pageToken: String? = null): ApiResult<HomeContentsResponse>
    suspend fun fetchHomeTabs(): ApiResult<HomeTabsResponse>
    suspend fun fetchStory(): ApiResult<StoryResponse>
    suspend fun fetchGenreBanners(genreId: Int): ApiResult<GenreBannersResponse>
    suspend fun fetchGenreUpcoming(genreId: Int): ApiResult<GenreUpcoming>
    /**
     * This is the only member that does not suspend, and it returns a plain Boolean instead of an
     * ApiResult.
     */
    fun shouldRefreshHome(): Boolean
}
