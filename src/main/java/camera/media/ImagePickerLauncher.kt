/*
 * Runs an image flow for a fragment: the user takes a photo or picks one from the gallery, UCrop
 * crops it, and the cropped result goes to the host fragment. This is a lifecycle observer whose
 * onCreate registers all three result launchers, so it must already be observing when the
 * lifecycle is created, before either launch method is called. Camera and gallery results both
 * lead into startCrop. CameraTempFiles supplies the capture intent, the temp photo and the crop
 * output file.
 */
package camera.media

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util3.CropOptions
import com.yalantis.ucrop.UCrop
import jp.obtarel.showroom.feature.seltanix.fragment.SeltaNixFragment

class ImagePickerLauncher(
    private val registry: ActivityResultRegistry,
    private val fragment: Fragment,
) : DefaultLifecycleObserver {

    private lateinit var camera: ActivityResultLauncher<Intent>
    private lateinit var gallery: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var uCropResult: ActivityResultLauncher<Intent>

    /**
     * Calling launchCamera or launchGallery before this runs throws, because the lateinit
     * launchers are still unset.
     */
    override fun onCreate(owner: LifecycleOwner) {
        camera = registry.register(
            CAMERA_KEY,
            owner,
            ActivityResultContracts.StartActivityForResult(),
        ) { onCameraResult(it) }

        // Gallery is registered on the fragment itself instead of the injected registry, so its
        // key is generated by the fragment.
        gallery = fragment.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { onGalleryResult(it) }

        uCropResult = registry.register(
            UCROP_KEY,
            owner,
            ActivityResultContracts.StartActivityForResult(),
        ) { onCropResult(it) }
    }

    fun launchCamera() {
        camera.launch(CameraTempFiles.createCaptureIntent(fragment))
    }

    fun launchGallery() = gallery.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))

    private fun onCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The CameraTempFiles temp URI becomes the crop source; on a cancel or failure, that
            // temp image is deleted instead.
            startCrop(CameraTempFiles.getTempUri())
        } else {
            CameraTempFiles.deleteTempImage(fragment.requireContext())
        }
    }

    /**
     * A null URI means the picker closed without a selection, so nothing happens.
     */
    private fun onGalleryResult(uri: Uri?) {
        if (uri != null) {
            startCrop(uri)
        }
    }

    private fun onCropResult(result: ActivityResult) {
        val fragment = fragment

        // Only a SeltaNixFragment host receives the cropped image; for any other host the result is
        // dropped.
        if (result.resultCode != Activity.RESULT_OK || fragment !is SeltaNixFragment) {
            return
        }

        fragment.onImagePicked(result.data!!)
    }

    private fun startCrop(uri: Uri) {
        // Crop output always goes to the same CameraTempFiles cache file, whatever the source, and
        // free-style crop lets the user resize the crop frame.
        val uCrop = UCrop.of(uri, CameraTempFiles.cacheStoreFile().toUri())
        uCrop
            .withOptions(CropOptions.createUcropOptions(fragment.requireActivity()).apply { setFreeStyleCropEnabled(true) })
            .getIntent(fragment.requireActivity())
            .run { uCropResult.launch(this) }
    }

    private companion object {
        /**
         * Registry keys for the camera and crop launchers.
         */
        private const val CAMERA_KEY = "camera"
        private const val UCROP_KEY = "uCrop"
    }
}
