/*
 * Holds the room list view of the room list fragment layout and offers static inflate methods. The
 * three-argument method passes the default binding component to the deprecated four-argument one,
 * which inflates the layout resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView;

public abstract class FragmentRoomListBinding extends ViewDataBinding {
  @NonNull
  public final HomeContentsView roomList;

  /**
   * No variables are declared, so the only state is the final view reference.
   */
  public FragmentRoomListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HomeContentsView roomList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.roomList = roomList;
  }

  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRoomListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new layout to root; false only uses root for layout parameters.
    return ViewDataBinding.<FragmentRoomListBinding>inflateInternal(inflater, R.layout.fragment_room_list, root, attachToRoot, component);
  }
}
