package jp.obtarel.showroom.feature.room

import android.Manifest
import android.content.ComponentName
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.opengl.EGL14
import android.opengl.EGLContext
import android.opengl.EGLDisplay
import android.opengl.EGLSurface
import android.os.Handler
import android.os.Looper
import android.util.Size
import android.view.Surface
import android.content.Intent
import android.net.Uri
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.App
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import login.RoomCase
import login.startTheShell
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowCameraDeviceImpl
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import org.junit.After
import org.junit.Before

/**
 * Room tests of an owner in their own room: the room learns its owner only from a session open before it opens. The
 * owner's preview renders through EGL and films with the front camera: the device has both.
 */
@Config(shadows = [ShadowDeviceCamera::class])
abstract class OwnRoomCase : RoomCase() {
    /** A device's EGL "no object" constants (its native class init sets them; Robolectric leaves them null), and its front camera that films 4:3 pictures, which the owner lets the app use. */
    @Before
    fun aDevicesEglAndFrontCamera() {
        EGL_NO_OBJECTS.forEach { ReflectionHelpers.setStaticField(EGL14::class.java, it.key, ReflectionHelpers.callConstructor(it.value, ClassParameter.from(Long::class.javaPrimitiveType, 0L))) }
        val front = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(front).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT)
        shadowOf(front).set(CameraCharacteristics.SENSOR_ORIENTATION, 270)
        shadowOf(front).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(Size(1280, 960)).build())
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(CameraManager::class.java)).addCamera("1", front)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun forgetTheDevicesEgl() = EGL_NO_OBJECTS.forEach { ReflectionHelpers.setStaticField(EGL14::class.java, it.key, null) }

    /** Opens [user]'s own room [roomId] with [user] logged in first, its player and TRTC pusher bound as a device binds them. */
    protected fun enterOwnRoom(roomId: Int, user: String): ShowRoomFragment {
        val app = RuntimeEnvironment.getApplication() as App
        val pusher = Robolectric.buildService(TRTCLivePusherService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TRTCLivePusherService::class.java), pusher.onBind(Intent()))
        val main = startTheShell(server, user = user)
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///room?room_id=$roomId")), PopUpToOption.NoPopUp)
        return roomOnceLaunched(main)
    }
}

/** EGL14's "no object" constants, by name and class. */
private val EGL_NO_OBJECTS = mapOf("EGL_NO_CONTEXT" to EGLContext::class.java, "EGL_NO_DISPLAY" to EGLDisplay::class.java, "EGL_NO_SURFACE" to EGLSurface::class.java)

/** A device's camera answers a session asked for with no handler on the asking thread's looper; Robolectric's needs a handler. */
@Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
class ShadowDeviceCamera : ShadowCameraDeviceImpl() {
    @Implementation
    override fun createCaptureSession(outputs: List<Surface>, callback: CameraCaptureSession.StateCallback, handler: Handler?) =
        super.createCaptureSession(outputs, callback, handler ?: Handler(Looper.myLooper()!!))
}
