/*
 * SurfaceTexture frame callback that routes each onFrameAvailable event, with the texture that
 * produced the frame, to the activity's onFirstDeviceLostFrameAvailable. The twin
 * DeviceLostFrameListener2 routes frames to the second handler instead.
 */
package jp.obtarel.showroom.feature.vr360;

import android.graphics.SurfaceTexture;

final class DeviceLostFrameListener implements SurfaceTexture.OnFrameAvailableListener {

  private final VRRoomActivity activity;

  private DeviceLostFrameListener(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static SurfaceTexture.OnFrameAvailableListener newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static SurfaceTexture.OnFrameAvailableListener create(VRRoomActivity activity) {
    return new DeviceLostFrameListener(activity);
  }

  @Override public void onFrameAvailable(SurfaceTexture surface) {
    activity.onFirstDeviceLostFrameAvailable(surface);
  }
}
