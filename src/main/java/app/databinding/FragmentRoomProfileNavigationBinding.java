/*
 * Wraps the room profile navigation layout, whose only referenced view is a fragment container,
 * and inflates it through the data binding library. Callers reach the container through the single
 * final field to host child fragments.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.obtarel.showroom.R;

public abstract class FragmentRoomProfileNavigationBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView navigationContainer;

  public FragmentRoomProfileNavigationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FragmentContainerView navigationContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.navigationContainer = navigationContainer;
  }

  @NonNull
  public static FragmentRoomProfileNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload, which is marked deprecated, passing the default
    // component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentRoomProfileNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout resource fixed here decides which concrete binding inflateInternal returns.
    return ViewDataBinding.<FragmentRoomProfileNavigationBinding>inflateInternal(inflater, R.layout.fragment_room_profile_navigation, root, attachToRoot, component);
  }
}
