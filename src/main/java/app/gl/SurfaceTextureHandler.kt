/*
 * Creates and tears down the external GL texture, the SurfaceTexture built on it and the Surface
 * wrapping that SurfaceTexture. setup always releases any previous set first, so repeated calls
 * replace it. A textureId of -1 marks "no texture". Both setup and release make GL calls and need
 * a current context.
 */
package app.gl

import android.graphics.SurfaceTexture
import android.opengl.GLES20
import android.util.Log
import android.view.Surface
import app.gl3.EglHelper

class SurfaceTextureHandler(
    private val frameListener: SurfaceTexture.OnFrameAvailableListener
) {
    private var surfaceTexture: SurfaceTexture? = null
    var surface: Surface? = null
        private set
    var textureId = -1
        private set

    fun release() {
        if (surfaceTexture != null) Log.d("TAG", "[ SurfaceTextureHandler ] release SurfaceTexture")
        surface?.release()
        surface = null
        surfaceTexture?.release()
        surfaceTexture = null

        // Only positive names are deleted, since 0 is never a generated texture name and -1 means
        // none.
        if (textureId > 0) {
            Log.d("TAG", "[ SurfaceTextureHandler ] delete texture $textureId")
            GLES20.glDeleteTextures(1, intArrayOf(textureId), 0)
        }
        textureId = -1
    }

    fun resize(width: Int, height: Int) {
        // Does nothing before setup or after release.
        surfaceTexture?.setDefaultBufferSize(width, height)
    }

    fun setup(width: Int, height: Int) {
        Log.d("TAG", "[ SurfaceTextureHandler ] setup")

        // Frees any earlier texture, SurfaceTexture and Surface before new ones are made.
        release()

        Log.d("TAG", "[ SurfaceTextureHandler ] crate")
        textureId = EglHelper.instance.createTexture()
        surfaceTexture = SurfaceTexture(textureId).apply {
            // The listener is told each time a new frame arrives in the SurfaceTexture.
            setOnFrameAvailableListener(frameListener)
            setDefaultBufferSize(width, height)
        }
        // This Surface is the producer side that writes frames into surfaceTexture.
        surface = Surface(surfaceTexture)

        Log.d("TAG", "[ SurfaceTextureHandler ] setup complete $textureId $surfaceTexture")
    }

}
