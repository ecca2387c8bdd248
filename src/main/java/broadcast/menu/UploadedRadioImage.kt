package broadcast.menu

import android.graphics.Bitmap

/**
 * アップロード済みのRadio画像
 * @property bitmap 画像のビットマップ
 * @property radioImageUrl 画像のURL
 */
data class UploadedRadioImage(
    val bitmap: Bitmap,
    val radioImageUrl: String
)
