/*
 * Holds two SurfaceViews and a VideoSourceView from the view_video_view_container layout and
 * declares no variables. inflate creates the layout through inflateInternal and casts the result
 * to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.broadcasting.trtc.customRenderer.VideoSourceView;

public abstract class VideoViewContainerBinding extends ViewDataBinding {

  /**
   * A SurfaceView renders into its own surface, reached through its SurfaceHolder rather than
   * through onDraw.
   */
  @NonNull
  public final SurfaceView localSurface;

  @NonNull
  public final VideoSourceView videoSource;

  @NonNull
  public final SurfaceView remoteSurface;

  public VideoViewContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView localSurface, VideoSourceView videoSource, SurfaceView remoteSurface) {
    super(_bindingComponent, _root, _localFieldCount);
    this.localSurface = localSurface;
    this.videoSource = videoSource;
    this.remoteSurface = remoteSurface;
  }

  @NonNull
  public static VideoViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoViewContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding registered for this layout does not extend this
    // type.
    return (VideoViewContainerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_video_view_container, root, attachToRoot, component);
  }
}
