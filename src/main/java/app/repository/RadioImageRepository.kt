/*
 * Declares suspend operations for the radio image: listing and choosing presets, uploading raw
 * image bytes, switching broadcast mode and turning a local image file into a Uri. Results are
 * returned directly, not wrapped in ApiResult.
 */
package app.repository

import android.net.Uri
import java.io.File
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastModeResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImagePreset
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageSetPresetResponse
import jp.obtarel.showroom.data.source.remote.net.value.RadioImageUploadResponse

interface RadioImageRepository {
    suspend fun fetchRadioImagePresets(): List<RadioImagePreset>
    suspend fun setRadioImagePreset(radioImagePresetId: Long): RadioImageSetPresetResponse
    suspend fun uploadRadioImage(imageBytes: ByteArray): RadioImageUploadResponse
    suspend fun setBroadcastMode(isRadio: Boolean): BroadcastModeResponse

    /**
     * 画像ファイルから Uri を準備
     * 
     * @param imageFile 画像ファイル
     */
    suspend fun prepareImageUri(imageFile: File): Uri
}
