/*
 * Opens a camera with the requested lens facing through the Camera2 API and streams a repeating
 * preview request into the Surface held by the SurfaceTextureHandler. startCamera checks the
 * permission, picks a camera id and opens it; onOpened then calls createCaptureSession, whose
 * onConfigured builds the preview request and starts it repeating. The running, stopped and
 * openGeneration fields are shared between these calls and the asynchronous callbacks, so a device
 * or session that arrives after stopCamera or after a newer startCamera is closed instead of used.
 * chooseOutputSize picks a SurfaceTexture output size near 1920x1440 and uses no instance state.
 */
package camera2

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.util.Log
import android.util.Size
import app.gl.SurfaceTextureHandler

class Camera2Helper(private val context: Context, private val surfaceTextureHandler: SurfaceTextureHandler) {

    private val cameraManager: CameraManager =
        context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    private lateinit var cameraDevice: CameraDevice
    /**
     * Set by startCamera; getSensorOrientation and isFrontCamera query characteristics for this
     * id, so they depend on startCamera having chosen one first.
     */
    private var cameraId: String = ""
    private lateinit var captureSession: CameraCaptureSession
    private var running = false

    /**
     * Returns the sensor rotation reported for the current camera, or 0 when the key is absent.
     */
    fun getSensorOrientation(): Int {
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        return characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION) ?: 0
    }

    fun isFrontCamera(): Boolean {
        val characteristics = cameraManager.getCameraCharacteristics(cameraId)
        return characteristics.get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_FRONT
    }

    fun isRunning(): Boolean {
        return running
    }

    private var stopped = false
    /**
     * Each startCamera increments this, and its open callback keeps the value it got. For example,
     * two quick starts produce generations 1 and 2; when the first device opens, openGeneration is
     * already 2, so that device is closed.
     */
    private var openGeneration = 0

    fun startCamera(isFrontCamera: Boolean = true) {
        stopped = false
        val generation = ++openGeneration
        // running is raised before the permission check so that a session callback sees it; it is
        // lowered again if the permission is missing.
        running = true

        if (androidx.core.content.ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.CAMERA
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            running = false
            return
        }

        Log.d(TAG, "[ Camera2Helper ] startCamera")
        val cameraManager =
            context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val desiredFacing =
            if (isFrontCamera) CameraCharacteristics.LENS_FACING_FRONT
            else CameraCharacteristics.LENS_FACING_BACK

        // first throws NoSuchElementException when no camera reports the desired facing.
        cameraId = cameraManager.cameraIdList.first { id ->
            val characteristics = cameraManager.getCameraCharacteristics(id)
            val lensFacing = characteristics.get(CameraCharacteristics.LENS_FACING)
            lensFacing == desiredFacing
        }

        // With a null handler, the callbacks run on the Looper of the thread that called
        // startCamera.
        cameraManager.openCamera(
            cameraId,
            object : CameraDevice.StateCallback() {
                override fun onOpened(camera: CameraDevice) {
                    // A device from an earlier request that a newer startCamera replaced is closed.
                    if (generation != openGeneration) {
                        camera.close()
                        return
                    }
                    // Covers stopCamera being called while the open was pending: stopCamera could
                    // not close this device because cameraDevice had not been assigned yet.
                    if (stopped) {
                        running = false
                        camera.close()
                        return
                    }
                    cameraDevice = camera
                    createCaptureSession()
                }

                override fun onDisconnected(camera: CameraDevice) {
                    camera.close()
                }

                override fun onError(camera: CameraDevice, error: Int) {
                    Log.d(TAG, " [ Camera2Helper ] onError $error")
                    camera.close()
                }
            },
            null
        )
    }

    fun stopCamera() {
        Log.d(TAG, "[ Camera2Helper ] stopCamera")
        // The flags are set before teardown so that callbacks still pending see the stop and close
        // what they receive.
        stopped = true
        running = false

        // The lateinit fields are assigned only inside callbacks, so each is checked first. Each
        // teardown step has its own try, so a failing stopRepeating or abortCaptures still lets
        // close run.
        if (::captureSession.isInitialized) {
            try {
                captureSession.stopRepeating()
            } catch (_: Exception) {
            }
            try {
                captureSession.abortCaptures()
            } catch (_: Exception) {
            }
            try {
                captureSession.close()
            } catch (e: Exception) {
                Log.e(TAG, "captureSession close error: $e")
            }
        }

        try {
            if (::cameraDevice.isInitialized) {
                cameraDevice.close()
            }
        } catch (e: Exception) {
            Log.e(TAG, "cameraDevice close error: $e")
        }
    }

    /**
     * stopCamera leaves cameraId unchanged, so isFrontCamera still reports the camera that just
     * stopped, and the opposite lens is opened.
     */
    fun switchCamera() {
        stopCamera()
        val nextIsFront = !isFrontCamera()
        startCamera(nextIsFront)
    }

    /**
     * Returns without doing anything when the camera is stopped or the handler has no Surface yet.
     */
    private fun createCaptureSession() {
        if (!running) return
        val surface = surfaceTextureHandler.surface ?: return
        Log.d(TAG, "[ Camera2Helper ] createCaptureSession $surface")
        Log.d(TAG, "Surface isValid: ${surface.isValid}")
        try {
            cameraDevice.createCaptureSession(
                listOf(surface),
                object : CameraCaptureSession.StateCallback() {
                    override fun onConfigured(session: CameraCaptureSession) {
                        Log.d(TAG, "[ Camera2Helper ] onConfigured1")

                        // The session can finish configuring after stopCamera; such a session is
                        // closed instead of started.
                        if (!isRunning()) {
                            session.close()
                            return
                        }

                        // Throws IllegalStateException if the device was closed between opening
                        // and session configuration; the new session is closed in that case.
                        val captureBuilder = try {
                            cameraDevice.createCaptureRequest(
                                CameraDevice.TEMPLATE_PREVIEW
                            )
                        } catch (e: IllegalStateException) {
                            Log.e(TAG, "[ Camera2Helper ] CameraDevice already closed", e)
                            session.close()
                            return
                        }

                        captureBuilder.set(
                            CaptureRequest.CONTROL_AF_MODE,
                            CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE
                        )
                        captureBuilder.set(
                            CaptureRequest.CONTROL_AE_MODE,
                            CaptureRequest.CONTROL_AE_MODE_ON
                        )
                        captureBuilder.set(
                            CaptureRequest.CONTROL_MODE,
                            CaptureRequest.CONTROL_MODE_AUTO
                        )
                        // The target must be the same Surface the session was configured with.
                        captureBuilder.addTarget(surface)

                        // Stored only here, so stopCamera tears down only a session that reached
                        // the repeating request.
                        captureSession = session
                        captureSession.setRepeatingRequest(
                            captureBuilder.build(),
                            null,
                            null
                        )
                        Log.d(TAG, "[ Camera2Helper ] onConfigured2")
                    }

                    override fun onConfigureFailed(session: CameraCaptureSession) {
                        Log.d(TAG, "[ Camera2Helper ] onConfigureFailed")
                    }
                },
                null,
            )
        } catch (e: CameraAccessException) {
            Log.e(TAG, "[ Camera2Helper ] createCaptureSession failed: camera disconnected", e)
        }
    }

    companion object {
        private const val TAG = "TAG"
        private const val bufferCount = 8
        /**
         * The target size for chooseOutputSize, a 4:3 ratio.
         */
        private const val previewWidth = 1920
        private const val previewHeight = 1440

        /**
         * Tries, in order: an exact 1920x1440 match among sizes within the ratio tolerance; then
         * the ratio match with the smallest width-plus-height distance; then the closest size of
         * any ratio.
         */
        fun chooseOutputSize(context: Context, isFrontCamera: Boolean): Size {
            val cm =
                context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
            val desiredFacing =
                if (isFrontCamera) CameraCharacteristics.LENS_FACING_FRONT
                else CameraCharacteristics.LENS_FACING_BACK

            val cameraId = cm.cameraIdList.first { id ->
                val chars = cm.getCameraCharacteristics(id)
                val lens = chars.get(CameraCharacteristics.LENS_FACING)
                lens == desiredFacing
            }

            val chars = cm.getCameraCharacteristics(cameraId)
            val config = chars.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw IllegalStateException("Cannot get StreamConfigurationMap")
            val sizes = config.getOutputSizes(SurfaceTexture::class.java)

            // The target ratio is 1920/1440 ≈ 1.333. A tolerance of 0.01 accepts 1440x1080 (1.333)
            // and rejects 1920x1080 (1.778).
            val targetRatio = previewWidth.toFloat() / previewHeight
            val ratioTolerance = 0.01f

            val candidates = sizes
                .filter { size ->
                    val ratio = size.width.toFloat() / size.height
                    kotlin.math.abs(ratio - targetRatio) < ratioTolerance
                }

            if (candidates.isNotEmpty()) {
                // точное совпадение 1920x1440
                candidates.firstOrNull {
                    it.width == previewWidth && it.height == previewHeight
                }?.let { return it }

                // ближайшее по сумме разниц
                candidates.minByOrNull {
                    // Distance is |width−1920| + |height−1440|. For example, 1600x1200 scores
                    // 320+240=560 and 1280x960 scores 640+480=1120, so 1600x1200 is chosen.
                    kotlin.math.abs(it.width - previewWidth) +
                            kotlin.math.abs(it.height - previewHeight)
                }?.let { return it }
            }

            // ближайший размер
            val closest = sizes.minByOrNull {
                kotlin.math.abs(it.width - previewWidth) +
                        kotlin.math.abs(it.height - previewHeight)
            }

            // совсем крайний случай
            return closest ?: sizes.maxByOrNull { it.width * it.height }!!
        }
    }
}
