/*
 * Fetches the live streaming URL list for an id, always passing 1 as the second argument.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.StreamingUrlList
import retrofit2.Response

suspend fun fetchStreamingUrlListContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<StreamingUrlList> = dataSource.srApi.fetchLiveStreamingUrl(id, 1)
