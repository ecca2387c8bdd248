/*
 * Declares suspending calls for radio images: uploading one as an OkHttp multipart part, listing
 * presets, and selecting a preset by ID.
 */
package app.api

import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePresetsResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageSetPresetResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageUploadResponse
import okhttp3.MultipartBody

/**
 * Radio image APIs.
 */
interface RadioImageApi {
    /** Uploads the radio image as a multipart part. */
    suspend fun uploadRadioImage(radioImage: MultipartBody.Part): ApiResult<RadioImageUploadResponse>

    suspend fun fetchRadioPresets(): ApiResult<RadioImagePresetsResponse>

    /**
     * The preset ID is a Long, unlike the Int IDs used across the other APIs.
     */
    suspend fun setRadioPreset(radioImagePresetId: Long): ApiResult<RadioImageSetPresetResponse>
}
