/*
 * Typed binding for the room_left_event_and_support layout, whose one bound view is an
 * EventAndSupportLandscapeView; the static inflate methods create the layout and return it as this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.menu.cytera.landscape.EventAndSupportLandscapeView;

public abstract class LeftEventAndSupportBinding extends androidx.databinding.ViewDataBinding {
  public LeftEventAndSupportBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final EventAndSupportLandscapeView eventAndSupportView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.eventAndSupportView = eventAndSupportView;
  }

  @NonNull
  public final EventAndSupportLandscapeView eventAndSupportView;

  @NonNull
  public static LeftEventAndSupportBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Supplies the default component from DataBindingUtil, which is null when none was registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LeftEventAndSupportBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root is the parent ViewGroup: it gives layout params, and the view is added to it only when
    // attachToRoot is true.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.room_left_event_and_support, root, attachToRoot, component);
  }
}
