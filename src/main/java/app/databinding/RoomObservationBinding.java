/*
 * Typed binding for the fragment_room_observation layout: it holds an avatar image, three text
 * views and a FrameLayout, and inflates the layout through the data binding library.
 * RoomObservationBindingImpl supplies the views from their binding slots.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.RoomImageView;

public abstract class RoomObservationBinding extends androidx.databinding.ViewDataBinding {
  public RoomObservationBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final RoomImageView avatarImage, final TextView commentText,
      final TextView nicknameText, final TextView notCommentText, final FrameLayout pipFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    // RoomObservationBindingImpl passes slots 2, 4, 3, 5 and 1 to these five parameters in order,
    // so this parameter order must match those casts.
    this.avatarImage = avatarImage;
    this.commentText = commentText;
    this.nicknameText = nicknameText;
    this.notCommentText = notCommentText;
    this.pipFrame = pipFrame;
  }

  @NonNull
  public final RoomImageView avatarImage;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView notCommentText;

  @NonNull
  public final FrameLayout pipFrame;

  @NonNull
  public static RoomObservationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomObservationBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root is the parent ViewGroup: it gives layout params, and the view is attached to it only
    // when attachToRoot is true.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_room_observation, root, attachToRoot, component);
  }
}
