/*
 * Sends a batch of requests through srApi, syncs server time from the response, then returns the
 * response unchanged.
 */
package app.remote

import app.net.WebUtils
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import retrofit2.Response

suspend fun batchRequestContinuation(dataSource: RoomNetworkDataSource, requests: ArrayList<BatchRequestInfo>): Response<ArrayList<BatchRequestResponse>> {
    val response = dataSource.srApi.sendBatchRequestSuspend(requests)
    // The clock is read after the response arrives, not before the request is sent.
    WebUtils.syncServerTime(response, System.currentTimeMillis())
    return response
}
