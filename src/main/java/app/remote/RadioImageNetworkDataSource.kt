/*
 * Implements RadioImageApi for radio image presets and uploads by moving each call onto
 * Dispatchers.IO and passing the ShowroomApi request through result with the ObjectMapper, so
 * callers receive an ApiResult rather than a raw response. The class holds only its two
 * constructor dependencies, so its methods share no mutable state and impose no call order.
 */
package app.remote

import app.api.RadioImageApi
import app.net.ShowroomApi
import app.util3.result
import com.fasterxml.jackson.databind.ObjectMapper
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePresetsResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageSetPresetResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageUploadResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody

class RadioImageNetworkDataSource(
    private val srApi: ShowroomApi,
    private val mapper: ObjectMapper,
) : RadioImageApi {
    /**
     * No range or existence check is made on presetId here; the value goes straight to
     * setRadioImagePreset.
     */
    override suspend fun setRadioPreset(
        presetId: Long,
    ): ApiResult<RadioImageSetPresetResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.setRadioImagePreset(presetId) }
        }

    override suspend fun fetchRadioPresets(): ApiResult<RadioImagePresetsResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.fetchRadioImagePresets() }
        }

    /**
     * The caller builds the MultipartBody.Part, and it is handed to uploadRadioImage as is.
     */
    override suspend fun uploadRadioImage(
        file: MultipartBody.Part,
    ): ApiResult<RadioImageUploadResponse> =
        withContext(Dispatchers.IO) {
            result(mapper) { srApi.uploadRadioImage(file) }
        }
}
