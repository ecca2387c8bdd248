/*
 * SurfaceTexture frame callback that forwards each onFrameAvailable event, with its texture, to
 * the activity's onSecondDeviceLostFrameAvailable. It differs from DeviceLostFrameListener only in
 * which activity method receives the frame.
 */
package jp.obtarel.showroom.feature.vr360;

import android.graphics.SurfaceTexture;

final class DeviceLostFrameListener2 implements SurfaceTexture.OnFrameAvailableListener {

  private final VRRoomActivity activity;

  private DeviceLostFrameListener2(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static SurfaceTexture.OnFrameAvailableListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static SurfaceTexture.OnFrameAvailableListener create(VRRoomActivity activity) {
    return new DeviceLostFrameListener2(activity);
  }

  @Override public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    activity.onSecondDeviceLostFrameAvailable(surfaceTexture);
  }
}
