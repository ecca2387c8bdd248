/*
 * Wraps an external OES texture and exposes its SurfaceTexture as a SurfaceHolder, so a video
 * producer can draw frames into a texture that the renderer reads.
 */
package jp.obtarel.showroom.feature.vr360;

import android.annotation.TargetApi;
import android.view.SurfaceHolder;

import com.obtarel.showroom.flvplayback.impl.publish.egl.EglTextureSurfaceHolder;
import com.obtarel.showroom.flvplayback.impl.publish.egl.ExternalOESTexture;

/**
 * 360 VRプレイヤーのレンダリングパイプラインの入力部分
 */
@TargetApi(15)
public class EglViewRenderer {
  private ExternalOESTexture texture = new ExternalOESTexture();

  private EglTextureSurfaceHolder surfaceHolder;

  public EglViewRenderer(int width, int heght) {
    texture.prepareOnCurrent(width, heght);
    // Sizes the SurfaceTexture buffer to the requested width and height.
    texture.getSurfaceTexture().setDefaultBufferSize(width, heght);
    surfaceHolder = new EglTextureSurfaceHolder(texture.getSurfaceTexture());
  }

  public SurfaceHolder getSurfaceHolder() {
    return surfaceHolder;
  }

  public ExternalOESTexture getTexture() {
    return texture;
  }

  /**
   * Each field is nulled after release, so a repeated call does nothing, but both getters return
   * null afterwards.
   */
  public void release() {
    if (surfaceHolder != null) {
      surfaceHolder.release();
      surfaceHolder = null;
    }
    if (texture != null) {
      texture.release();
      texture = null;
    }
  }
}
