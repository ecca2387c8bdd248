/*
 * Static checks run before broadcasting: whether the OS version, permissions and device allow
 * publishing, which camera to open, and whether a call holds the audio mode. ensureServiceStarted
 * starts BroadcastingService_ through its builder.
 */
package jp.obtarel.showroom.feature.room.broadcasting;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

import com.obtarel.showroom.flvplayback.impl.util.CameraUtil;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.media.MediaUtils;

public class BroadcastingHelper {


    public static void ensureServiceStarted(Context context) {
        BroadcastingService_.builder(context).start();
    }

    public static boolean canBroadcast() {
        // Short-circuits in order: API level 18 or higher, camera permission, microphone
        // permission, then the device capability check.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && isCamAccessGranted() && isMicAccessGranted() && MediaUtils.isCurrentDeviceCapableOfPublish();
    }

    public static boolean isCamAccessGranted() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public static boolean isMicAccessGranted() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    private static boolean isGranted(String permission) {
        // Below API 23, permissions are granted at install, so it returns true without asking the
        // app.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || App_.getInstance().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static final int getAvailableCameraId() {
        int cameraId = CameraUtil.chooseFrontFacingCamera();
        // -1 means no front-facing camera was chosen, so the code falls back to camera id 0.
        if (cameraId == -1) {
            cameraId = 0;
        }

        return cameraId;
    }

    // check whether the mic is used in a call
    public static boolean isMicUsedInCall(Context context) {
        boolean ret;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // MODE_IN_COMMUNICATION covers VoIP or chat calls. Every other mode gives false.
        switch(am.getMode()){
            case AudioManager.MODE_IN_CALL:
            case AudioManager.MODE_IN_COMMUNICATION:
                ret = true;
                break;
            default:
                ret = false;
                break;
        }
        return ret;
    }
}
