/*
 * Runnable that, when run, passes the ExternalOESTexture captured at creation to the static
 * VRRoomActivity.updateImage. It holds no activity reference, and the same texture object is used
 * every time it runs.
 */
package jp.obtarel.showroom.feature.vr360;

import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;

final class UpdateImageRunnable implements Runnable {

  private final ExternalOESTexture texture;

  private UpdateImageRunnable(ExternalOESTexture texture) {
    this.texture = texture;
  }

  private static Runnable newInstance(ExternalOESTexture texture) {
    return create(texture);
  }

  public static Runnable create(ExternalOESTexture texture) {
    return new UpdateImageRunnable(texture);
  }

  @Override public void run() {
    VRRoomActivity.updateImage(texture);
  }
}
