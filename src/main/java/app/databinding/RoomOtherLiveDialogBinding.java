/*
 * Holds the views of the other-live dialog: a close button, a title, frames for the dialog and the
 * live content, a content layout and a touch-intercepting frame, each set once by the constructor.
 * The inflate methods inflate the dialog layout and return this binding; the short one uses the
 * default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.TouchInterceptFrameLayout;

public abstract class RoomOtherLiveDialogBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final FrameLayout liveFrame;

  @NonNull
  public final TextView titleText;

  /**
   * Typed as the custom frame layout, so callers can use its own methods without a cast.
   */
  @NonNull
  public final TouchInterceptFrameLayout touchInterceptor;

  public RoomOtherLiveDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, TextView titleText, FrameLayout dialogFrame, LinearLayout content,
      FrameLayout liveFrame, TouchInterceptFrameLayout touchInterceptor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.dialogFrame = dialogFrame;
    this.content = content;
    this.liveFrame = liveFrame;
    this.touchInterceptor = touchInterceptor;
  }

  @NonNull
  public static RoomOtherLiveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates to the deprecated overload, so both share one inflation path.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RoomOtherLiveDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The layout resource chosen here fixes which views this binding expects.
    return ViewDataBinding.<RoomOtherLiveDialogBinding>inflateInternal(inflater, R.layout.fragment_room_other_live_dialog, parent, attachToParent, component);
  }
}
