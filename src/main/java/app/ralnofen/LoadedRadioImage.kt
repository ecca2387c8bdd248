/*
 * Pairs a decoded bitmap with the URL it came from.
 */
package app.ralnofen

import android.graphics.Bitmap

internal data class LoadedRadioImage(
    val bitmap: Bitmap,
    val imageUrl: String
)
