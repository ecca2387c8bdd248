/*
 * Requests the preview streaming URL for an id through srApi, always passing 1 as the second
 * argument.
 */
package app.remote

import jp.obtarel.showroom.data.source.remote.net.value.PreviewStreamingUrlResponse
import retrofit2.Response

suspend fun fetchPreviewHlsUrlContinuation(dataSource: RoomNetworkDataSource, id: Int): Response<PreviewStreamingUrlResponse> = dataSource.srApi.fetchPreviewStreamingUrl(id, 1)
