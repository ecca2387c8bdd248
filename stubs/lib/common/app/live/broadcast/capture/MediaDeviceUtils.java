// Stand-in for the live broadcast SDK (camera filters, overlay drawing and the broadcaster session run
// on a device and an outside SDK that the project does not hold): it keeps the state it is given and
// captures and sends nothing.
package lib.common.app.live.broadcast.capture;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

public class MediaDeviceUtils {
    public static boolean hasCamera() {
        return Camera.getNumberOfCameras() > 0;
    }

    /**
     * The front camera when there is one, else the first camera.
     */
    public static int getDefaultCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    public static boolean isCameraAccessible() {
        return hasCamera();
    }

    /**
     * The microphone counts as busy during a call.
     */
    public static boolean isMicrophoneBusy(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && (am.getMode() == AudioManager.MODE_IN_CALL
                || am.getMode() == AudioManager.MODE_IN_COMMUNICATION);
    }
}
