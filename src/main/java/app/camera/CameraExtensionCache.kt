/*
 * Keeps three String-keyed mutable maps, holding extension characteristics, supported size lists
 * and supported format integers, together with a CameraManager and a plain lock object.
 */
package app.camera

import android.hardware.camera2.CameraExtensionCharacteristics
import android.hardware.camera2.CameraManager
import android.util.Size

/**
 * Per-camera storage of CameraExtensionCharacteristics, supported sizes and supported formats.
 */
class CameraExtensionCache(
    private val cameraManager: CameraManager,
) {
    private val lock = Any()
    /**
     * These maps are not synchronized themselves, so any shared access relies on the lock above.
     */
    private val extensionCharacteristics = mutableMapOf<String, CameraExtensionCharacteristics>()
    private val supportedSizes = mutableMapOf<String, List<Size>>()
    private val supportedFormats = mutableMapOf<String, List<Int>>()

    companion object
}
