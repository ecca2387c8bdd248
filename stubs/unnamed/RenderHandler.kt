// Plain stand-in for the GL render engine that the camera path draws with (its frame buffers, and its camera, radio
// picture and output renderers are not in the tree, and a renderer is not rebuilt): each frame buffer owns a texture
// made when the engine starts, renders by running what it is given, and the renderers keep what they are set to and
// draw nothing.
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.opengl.GLES20

class RenderHandler(private val context: Context) {
    private val frameBuffer = FrameBuffer()
    private val fallbackFrameBuffer = FrameBuffer()
    private val cameraRenderer = CameraRenderer()
    private val outputRenderer = OutputRenderer()
    private val bitmapRenderer = BitmapRenderer()

    fun context(): Context = context

    fun frameBuffer() = frameBuffer

    fun fallbackFrameBuffer() = fallbackFrameBuffer

    fun cameraRenderer() = cameraRenderer

    fun outputRenderer() = outputRenderer

    fun bitmapRenderer() = bitmapRenderer

    /** Runs on the GL thread with a context current. */
    fun start() {
        frameBuffer.create()
        fallbackFrameBuffer.create()
    }

    fun resize(viewWidth: Int, viewHeight: Int, videoWidth: Int, videoHeight: Int) {}

    fun release() {
        frameBuffer.delete()
        fallbackFrameBuffer.delete()
    }

    class FrameBuffer {
        private var texture = 0

        fun textureId() = texture

        fun render(draw: () -> Unit) = draw()

        internal fun create() {
            val textures = IntArray(1)
            GLES20.glGenTextures(1, textures, 0)
            texture = textures[0]
        }

        internal fun delete() {
            if (texture > 0) GLES20.glDeleteTextures(1, intArrayOf(texture), 0)
            texture = 0
        }
    }

    class CameraRenderer {
        private var width = 0
        private var height = 0

        fun width() = width

        fun height() = height

        fun setSize(width: Int, height: Int) {
            this.width = width
            this.height = height
        }

        fun setTextureId(textureId: Int) {}

        fun setCameraOrientation(sensorOrientation: Int, isFrontCamera: Boolean) {}

        fun setRotation(rotation: Int) {}

        fun draw() {}
    }

    class OutputRenderer {
        fun setInputTexture(textureId: Int) {}

        fun setMirrored(mirrored: Boolean) {}

        fun draw() {}
    }

    class BitmapRenderer {
        fun setBitmap(bitmap: Bitmap) {}

        fun draw() {}
    }
}
