/*
 * Adapts the radio image, broadcast and file upload APIs to RadioImageRepository, unwrapping each
 * API result through getOrThrow so callers receive plain response values. Uploaded images go out
 * as a JPEG multipart part, while prepareImageUri passes a file to the FileUploader under a
 * timestamped PNG name.
 */
package app.repository

import android.net.Uri
import app.api.BroadcastApi
import app.api.FileUploader
import app.api.RadioImageApi
import jp.obtarel.showroom.data.getOrThrow
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastModeResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePreset
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageSetPresetResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageUploadResponse
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

internal class RadioRepositoryImpl(
    private val radioImageDataSource: RadioImageApi,
    private val imageMediaStoreDataSource: FileUploader,
    private val broadcastDataSource: BroadcastApi,
) : RadioImageRepository {

    override suspend fun setRadioImagePreset(radioImagePresetId: Long): RadioImageSetPresetResponse =
        radioImageDataSource.setRadioPreset(radioImagePresetId).getOrThrow()

    /**
     * Only the preset list is kept from the response.
     */
    override suspend fun fetchRadioImagePresets(): List<RadioImagePreset> =
        radioImageDataSource.fetchRadioPresets().getOrThrow().radioImagePresets

    override suspend fun uploadRadioImage(imageBytes: ByteArray): RadioImageUploadResponse {
        // Sent as form field radio_image with type image/jpeg, whatever the bytes actually hold.
        val file = MultipartBody.Part.createFormData(
            "radio_image",
            "radio_image.jpg",
            imageBytes.toRequestBody("image/jpeg".toMediaTypeOrNull()),
        )
        return radioImageDataSource.uploadRadioImage(file).getOrThrow()
    }

    override suspend fun setBroadcastMode(isRadio: Boolean): BroadcastModeResponse =
        broadcastDataSource.fetchBroadcastMode(isRadio).getOrThrow()

    /**
     * The name carries the current epoch milliseconds, as in streamapp_radio_<millis>.png, so two
     * calls in the same millisecond produce the same name.
     */
    override suspend fun prepareImageUri(imageFile: File): Uri =
        imageMediaStoreDataSource.uploadFile(imageFile, "streamapp_radio_${System.currentTimeMillis()}.png", "image/png")
}
