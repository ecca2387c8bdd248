/*
 * Holds the room menu tab layout's menu container, content frame and tab layout as typed fields,
 * and inflates that layout through the data binding library. It declares no variables, so it only
 * carries view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class RoomMenuTabBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout menuContainer;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LinearLayout tabLayout;

  /**
   * The two LinearLayout parameters share a type, so menuContainer and tabLayout must be passed in
   * this order or the fields are crossed.
   */
  public RoomMenuTabBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout menuContainer, FrameLayout contentContainer, LinearLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.menuContainer = menuContainer;
    this.contentContainer = contentContainer;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static RoomMenuTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which may be null, to the overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RoomMenuTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoomMenuTabBinding>inflateInternal(inflater, R.layout.room_menu_tab, root, attachToRoot, component);
  }
}
