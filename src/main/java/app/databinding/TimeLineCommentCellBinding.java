/*
 * Typed binding for the time_line_comment_cell layout. It holds a title view, an attribute view,
 * an avatar image, a frame, a ComposeView and two text views, and inflates the layout through the
 * data binding library. The fields are final and set once in the constructor.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.JallaTecTitleView;
import jp.obtarel.showroom.feature.room.RoomImageView;
import jp.obtarel.showroom.feature.room.UserAttributeView;

public abstract class TimeLineCommentCellBinding extends androidx.databinding.ViewDataBinding {
  public TimeLineCommentCellBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final JallaTecTitleView jallaTecTitleView,
      final UserAttributeView attributeView, final RoomImageView avatarImage,
      final FrameLayout frame, final ComposeView globalNameView, final TextView nicknameText,
      final TextView userText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jallaTecTitleView = jallaTecTitleView;
    // Several fields differ from their parameters: attributeView becomes userAttributeView,
    // avatarImage roomImageView, globalNameView composeView, nicknameText nameText and userText
    // commentText; keep these pairings when editing.
    this.userAttributeView = attributeView;
    this.roomImageView = avatarImage;
    this.frame = frame;
    this.composeView = globalNameView;
    this.nameText = nicknameText;
    this.commentText = userText;
  }

  @NonNull
  public final JallaTecTitleView jallaTecTitleView;

  @NonNull
  public final UserAttributeView userAttributeView;

  @NonNull
  public final RoomImageView roomImageView;

  @NonNull
  public final FrameLayout frame;

  /**
   * A ComposeView shows Jetpack Compose content, which is given through its setContent method
   * rather than child views.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView commentText;

  @NonNull
  public static TimeLineCommentCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless one was registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimeLineCommentCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root is the parent ViewGroup, used for layout params and, only when attachToRoot is true, as
    // the new view's parent.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.time_line_comment_cell, root, attachToRoot, component);
  }
}
