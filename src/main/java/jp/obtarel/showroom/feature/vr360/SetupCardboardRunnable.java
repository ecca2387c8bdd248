/*
 * Runnable whose run calls runSetupCardboardTask on the activity given to create, so that call can
 * be deferred by posting this object.
 */
package jp.obtarel.showroom.feature.vr360;

final class SetupCardboardRunnable implements Runnable {

  private final VRRoomActivity activity;

  private SetupCardboardRunnable(VRRoomActivity activity) {
    this.activity = activity;
  }

  private static Runnable newInstance(VRRoomActivity activity) {
    return create(activity);
  }

  public static Runnable create(VRRoomActivity activity) {
    return new SetupCardboardRunnable(activity);
  }

  @Override public void run() {
    activity.runSetupCardboardTask();
  }
}
