/*
 * Drives camera preview frames through a GL pipeline. The camera writes into a surface texture;
 * scheduleRender draws it into the frame buffer and passes that texture to a beauty controller;
 * getFrameCount draws the resulting texture to the output. start must run before rendering so the
 * camera renderer has its texture, size, orientation and mirroring. The frameId field carries the
 * chosen texture from scheduleRender to getFrameCount.
 */
package render.flow

import android.content.Context
import android.util.Log
import android.view.Surface
import android.view.WindowManager
import app.gl.SurfaceTextureHandler
import app.ralnofen.BeautyController
import camera2.Camera2Helper
import unnamed.RenderHandler

/**
 * Rendering flow for camera
 */
class CameraRenderingFlow(
    private val context: Context,
    private val surfaceTextureHandler: SurfaceTextureHandler,
    private val renderHandler: RenderHandler
) : RenderingFlow {

    /**
     * Holds -1 until the first scheduleRender call sets it.
     */
    private var frameId: Int = -1
    private val cameraController: Camera2Helper = Camera2Helper(context, surfaceTextureHandler)
    internal val cameraStateMachine = BeautyController()

    override fun scheduleRender(): Int {
        renderHandler.frameBuffer().render {
            renderHandler.cameraRenderer().draw()
        }
        val newTextureId = cameraStateMachine.processTexture(
            renderHandler.frameBuffer().textureId(),
            renderHandler.cameraRenderer().width(),
            renderHandler.cameraRenderer().height()
        )
        // When processTexture returns null, the fallback frame buffer's texture is used, not the
        // unprocessed camera frame.
        frameId = newTextureId ?: renderHandler.fallbackFrameBuffer().textureId()
        return frameId
    }

    /**
     * Draws whatever texture scheduleRender last chose, so call it after scheduleRender for the
     * same frame.
     */
    override fun getFrameCount(): Int {
        renderHandler.outputRenderer().setInputTexture(frameId)
        renderHandler.outputRenderer().draw()
        return frameId
    }

    override fun start() {
        Log.d("TAG", "[ CameraRenderingFlow ] start")
        // Guarded so that calling start again does not reopen a camera that is already running.
        if (!cameraController.isRunning()) {
            cameraController.startCamera()
        }
        val outputSize = Camera2Helper.chooseOutputSize(renderHandler.context(), cameraController.isFrontCamera())
        Log.d("TAG", "[ CameraRenderingFlow ] ${outputSize}")

        renderHandler.cameraRenderer().setTextureId(surfaceTextureHandler.textureId)
        renderHandler.cameraRenderer().setSize(outputSize.width, outputSize.height)
        renderHandler.cameraRenderer().setCameraOrientation(cameraController.getSensorOrientation(), cameraController.isFrontCamera())
        renderHandler.outputRenderer().setMirrored(cameraController.isFrontCamera())

        // Repeats size, orientation and mirroring and adds display rotation, but only if the
        // camera reports it is running.
        updateRenderSize()

        // Resizes the camera's surface texture to the chosen output size after the renderers are
        // configured.
        surfaceTextureHandler.resize(outputSize.width, outputSize.height)
    }

    override fun finish() {
        // Stops only the camera; the beauty controller survives, whereas stopCamera also destroys
        // it.
        cameraController.stopCamera()
    }

    fun stopCamera() {
        cameraController.stopCamera()
        cameraStateMachine.destroy()
    }

    fun pauseStateMachine() {
        cameraStateMachine.pause()
    }

    fun resumeStateMachine() {
        cameraStateMachine.resume()
    }

    fun bindToContext() {
        // Sets up the beauty controller with the context passed to the constructor.
        cameraStateMachine.initialize(context)
    }

    fun updateRenderSize() {
        if (cameraController.isRunning()) {
            val outputSize = Camera2Helper.chooseOutputSize(renderHandler.context(), cameraController.isFrontCamera())
            renderHandler.cameraRenderer().setSize(outputSize.width, outputSize.height)
            renderHandler.cameraRenderer().setRotation(getDisplayRotation())
            renderHandler.cameraRenderer().setCameraOrientation(
                cameraController.getSensorOrientation(),
                cameraController.isFrontCamera()
            )
            renderHandler.outputRenderer().setMirrored(cameraController.isFrontCamera())
        }
    }

    fun updateCameraSize() {
        // Switches between cameras, then resizes the surface texture for the new facing and
        // refreshes renderer settings, so front-camera mirroring follows the switch.
        cameraController.switchCamera()
        val outputSize = Camera2Helper.chooseOutputSize(context, cameraController.isFrontCamera())
        Log.d("TAG", "camera size ${outputSize}")
        surfaceTextureHandler.resize(outputSize.width, outputSize.height)
        updateRenderSize()
    }

    /**
     * Maps the display's Surface rotation constant to degrees. For example, ROTATION_90 gives 90,
     * and any other value gives 0.
     */
    fun getDisplayRotation(): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val rotation = wm.defaultDisplay.rotation
        return when (rotation) {
            Surface.ROTATION_0 -> 0
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
    }
}
