/*
 * Runnable that, when run, calls onDeviceLostResourcesPrepared on the activity given to create;
 * whoever posts it decides when and on which thread that call happens.
 */
package jp.obtarel.showroom.feature.vr360;

final class DeviceLostRunnable implements Runnable {

  private final VRRoomActivity activity;

  private DeviceLostRunnable(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static Runnable newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static Runnable create(VRRoomActivity activity) {
    return new DeviceLostRunnable(activity);
  }

  @Override public void run() {
    activity.onDeviceLostResourcesPrepared();
  }
}
