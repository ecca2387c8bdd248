/*
 * Lets a fragment choose a radio image: gallery picks and camera captures both go through a 16:9
 * UCrop step, and the cropped bitmap goes to the onBitmapSelected listener. Separately, loadImage
 * fetches a URI through Coil and publishes the bitmap with its URL on the state LiveData. All
 * activity-result launchers are registered as properties at construction, so the picker must be
 * created before the fragment is started. The dialog flows use child-fragment result listeners
 * keyed by fixed strings. A stored radio.png in the app files directory drives the legacy dialog
 * and the onFileReady callback.
 */
package app.ralnofen

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.fragment.OpenSettingsDialogFragment
import app.radioimage.SyneToDialog
import app.util3.CropOptions
import app.util3.DeviceUtils
import app.util3.FileUtils
import camera.media.CameraTempFiles
import com.yalantis.ucrop.UCrop
import coil.Coil
import coil.request.ImageRequest
import coil.target.Target
import jp.obtarel.showroom.R
import java.io.File

internal class RadioImagePicker(
	private val fragment: Fragment,
) {

	companion object

	/**
	 * Written with postValue, so postBitmap can run from any thread and observers receive the
	 * value on the main thread.
	 */
	private val resultFlow = MutableLiveData<LoadedRadioImage>()

	private val cropLauncher = fragment.registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { result ->
		if (result.resultCode == Activity.RESULT_OK) {
			// The bitmap is read through CameraTempFiles rather than from the returned intent; a
			// cancelled crop or a null bitmap calls no listener.
			val bitmap = CameraTempFiles.loadStoredBitmap()
			if (bitmap != null) {
				onBitmapSelected?.invoke(bitmap)
			}
		}
	}

	private val photoPicker = fragment.registerForActivityResult(
		ActivityResultContracts.PickVisualMedia()
	) { uri ->
		if (uri != null) {
			startCrop(uri)
		}
	}

	private val cameraLauncher = fragment.registerForActivityResult(
		ActivityResultContracts.StartActivityForResult()
	) { activityResult ->
		if (activityResult.resultCode != Activity.RESULT_OK) {
			// クリア
			CameraTempFiles.deleteExternalFiles()
			return@registerForActivityResult
		}
		// On success the URI for the same externalInputFile that was handed to the capture intent
		// is rebuilt and passed to the crop step.
		val uri = FileUtils.getUriForFile(CameraTempFiles.externalInputFile())
		startCrop(uri)
	}

	val storagePermissionLauncher = fragment.registerForActivityResult(
		ActivityResultContracts.RequestMultiplePermissions()
	) { permissions ->
		if (!permissions.containsValue(false)) {
			notifyImageFileReady()
		} else {
			showMessage("画像を保存するには、ストレージの権限が必要です。")
		}
	}

	// カメラの権限
	private val cameraPermissionLauncher = fragment.registerForActivityResult(
		ActivityResultContracts.RequestMultiplePermissions()
	) { permissions ->
		if (!permissions.containsValue(false)) {

			// The capture target is the external input file, which the camera result handler later
			// reads back for cropping.
			val file = CameraTempFiles.externalInputFile()
			val uri = FileUtils.getUriForFile(file)
			val intent = CameraTempFiles.cameraIntent(uri)
			cameraLauncher.launch(intent)

		} else {
			showMessage(
				fragment.requireContext().getString(R.string.L_NOT_ENABLED_CAMERA)
			)
		}
	}

	/**
	 * The typed getParcelable overload exists only from API 33, so older versions cast the untyped
	 * result. The listener is cleared only once a URI arrives, so a result without one leaves it
	 * registered.
	 */
	private val selectionDialogResultListener = { _: String, bundle: Bundle ->
		val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			bundle.getParcelable("result", Uri::class.java)
		} else {
			@Suppress("DEPRECATION")
			bundle.getParcelable<Parcelable>("result") as? Uri
		}
		if (uri != null) {
			loadImage(uri)
			fragment.childFragmentManager.clearFragmentResultListener(
				"request_key_radio_image_selection_dialog_fragment"
			)
		}
		Unit
	}

	/**
	 * Clears itself on any result, then continues to the storage check and, if it passes, the
	 * onFileReady callback.
	 */
	private val legacyDialogResultListener = { _: String, _: Bundle ->
		fragment.childFragmentManager.clearFragmentResultListener(
			"request_key_legacy_radio_image_dialog_fragment"
		)
		requestStoragePermission()
		Unit
	}

	/**
	 * Last URL requested or set, used by loadImageIfChanged to skip repeats. It is reset to null
	 * on a load error so the same URL can be tried again.
	 */
	private var imageUrl: String? = null

	private var onBitmapSelected: ((Bitmap) -> Unit)? = null

	private var onFileReady: ((File) -> Unit)? = null

	val state = resultFlow as LiveData<LoadedRadioImage>

	fun getImageFile(): File? {
		val context = fragment.context ?: return null
		return File(context.filesDir, "radio.png")
			.takeIf(File::isFile)
	}

	fun loadImage(imageUrl: Uri) {
		val context = fragment.context ?: return

		// Set before the request finishes, so another loadImageIfChanged call with the same URI is
		// skipped while this load is still running.
		this.imageUrl = imageUrl.toString()
		Coil.imageLoader(context).enqueue(
			ImageRequest.Builder(fragment.requireContext())
				.allowHardware(false)
				.data(imageUrl)
				.target(
					object : Target {
						override fun onSuccess(result: Drawable) {
							(result as? BitmapDrawable)?.bitmap?.let {
								postBitmap(it, imageUrl.toString())
							}
						}

						override fun onStart(placeholder: Drawable?) {}

						override fun onError(error: Drawable?) {
							this@RadioImagePicker.imageUrl = null
						}
					}
				)
				.build()
		)
	}

	private fun requestStoragePermission() {
		// From Android 10 on, no storage permission is requested and the file is handed over
		// directly.
		if (DeviceUtils.isAndroid10OrLater()) {
			notifyImageFileReady()
		} else {
			storagePermissionLauncher.launch(
				arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
			)
		}
	}

	private fun notifyImageFileReady() {
		// Does nothing if the fragment is detached or radio.png does not exist.
		val file = getImageFile() ?: return
		onFileReady?.invoke(file)
	}

	private fun postBitmap(bitmap: Bitmap, imageUrl: String) {
		resultFlow.postValue(
			LoadedRadioImage(
				bitmap,
				imageUrl
			)
		)
	}


	private fun showMessage(message: String) {
		OpenSettingsDialogFragment.newInstance(message)
			.showIfNotShown(fragment.childFragmentManager)
	}

	fun deleteCachedImage() {
		fragment.context?.deleteFile("radio.png")
	}

	fun setRadioImage(bitmap: Bitmap, imageUrl: String) {
		this.imageUrl = imageUrl
		postBitmap(bitmap, imageUrl)
	}

	fun launchPhotoPicker() {
		val pickerConfig = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
		photoPicker.launch(pickerConfig)
	}

	fun loadImageIfChanged(imageUrl: Uri) {
		if (imageUrl.toString() == this.imageUrl) return
		loadImage(imageUrl)
	}

	fun showSelectionDialog() {
		fragment.childFragmentManager.setFragmentResultListener(
			"request_key_radio_image_selection_dialog_fragment",
			fragment,
			selectionDialogResultListener
		)

		SyneToDialog.createInstance()
			.show(fragment.childFragmentManager)
	}

	fun showLegacyImageDialog() {
		// The legacy dialog is shown only when a stored radio.png exists.
		val file = getImageFile() ?: return

		fragment.childFragmentManager.setFragmentResultListener(
			"request_key_legacy_radio_image_dialog_fragment", fragment, legacyDialogResultListener
		)
		LegacyRadioImageDialogFragment.newInstance(file.path)
			.showIfNotShown(fragment.childFragmentManager)
	}

	fun requestCameraPermissions() {
		// Below Android 10 the capture also needs WRITE_EXTERNAL_STORAGE, so both permissions are
		// requested together.
		val permissions = if (DeviceUtils.isAndroid10OrLater()) {
			arrayOf(Manifest.permission.CAMERA)
		} else {
			arrayOf(
				Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
			)
		}
		cameraPermissionLauncher.launch(permissions)
	}

	private fun startCrop(uri: Uri) {
		val uCropOptions = CropOptions.createUcropOptions(fragment.requireActivity())
		// UCrop writes its output to the CameraTempFiles cache store file.
		val destinationUri = Uri.fromFile(CameraTempFiles.cacheStoreFile())

		val uCrop = UCrop.of(uri, destinationUri).apply {
			withAspectRatio(16f, 9f)
			// The 1536×864 limit is itself 16:9 (1536 / 16 = 96, and 96 × 9 = 864), so a large
			// image is scaled to exactly that size.
			withMaxResultSize(1536, 864)
			withOptions(uCropOptions)
		}
		cropLauncher.launch(uCrop.getIntent(fragment.requireContext()))
	}

	/**
	 * Passing null clears the callback, and crop results are then discarded.
	 */
	fun setOnBitmapSelectedListener(listener: ((Bitmap) -> Unit)?) {
		onBitmapSelected = listener
	}

	fun setOnFileReadyListener(listener: ((File) -> Unit)?) {
		onFileReady = listener
	}

}
