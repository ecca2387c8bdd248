/*
 * Fetches external EC links for a key through ShowroomApi on Dispatchers.IO, and result(mapper)
 * wraps the call's outcome as an ApiResult.
 */
package app.remote

import app.api.ExternalEcApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEc
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ExternalEcNetworkDataSource(
    val srApi: ShowroomApi,
    val mapper: ObjectMapper,
) : ExternalEcApi {
    /**
     * The dispatcher is hardcoded here rather than injected, so callers cannot swap it.
     */
    override suspend fun fetchExternalEc(key: String): ApiResult<ExternalEc> = withContext(Dispatchers.IO) {
        result(mapper) {
            srApi.fetchExternalEcLinks(key)
        }
    }
}
