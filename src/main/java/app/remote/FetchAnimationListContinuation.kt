/*
 * Fetches the animation list for an id through srApi and returns the Retrofit response as is.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.AnimationListResponse
import retrofit2.Response

suspend fun fetchAnimationListContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<AnimationListResponse> = dataSource.srApi.fetchAnimations(id)
