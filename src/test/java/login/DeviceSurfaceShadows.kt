package login

import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * A device's SurfaceHolder always hands out a Surface, invalid until the surface is created;
 * Robolectric's hands out null. This one hands out an invalid Surface, as a device does before
 * the surface exists.
 */
@Implements(SurfaceView::class)
open class ShadowHolderSurfaceView : ShadowSurfaceView() {
    private val deviceHolder = object : FakeSurfaceHolder() {
        private val surface = Surface()
        override fun getSurface(): Surface = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = deviceHolder
}

/** The same holder for GL views; their GL thread waits for a surface that never comes. */
@Implements(GLSurfaceView::class)
class ShadowHolderGLSurfaceView : ShadowHolderSurfaceView() {
    @Implementation
    protected fun onPause() = Unit

    @Implementation
    protected fun onResume() = Unit
}

/** A [StandInCase] that enters a room: its video and picture views get a device's surface holder. */
@Config(shadows = [ShadowHolderSurfaceView::class, ShadowHolderGLSurfaceView::class])
abstract class RoomCase : StandInCase()
