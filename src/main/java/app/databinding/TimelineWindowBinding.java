/*
 * Typed binding for the fragment_timeline_window layout, exposing its root FrameLayout and
 * inflating the layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public abstract class TimelineWindowBinding extends androidx.databinding.ViewDataBinding {
  public TimelineWindowBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final FrameLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public final FrameLayout root;

  @NonNull
  public static TimelineWindowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with the default component, which is null unless one was set through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimelineWindowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // The root parameter is the parent ViewGroup, not the root field; attachToRoot decides whether
    // the view is added to it.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_timeline_window, root, attachToRoot, component);
  }
}
