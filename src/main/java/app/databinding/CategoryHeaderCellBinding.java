/*
 * Typed binding for the category_header_cell layout: it exposes the layout's RelativeLayout and
 * inflates the layout through the data binding library.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;

public abstract class CategoryHeaderCellBinding extends androidx.databinding.ViewDataBinding {
  public CategoryHeaderCellBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    this.root = root;
  }

  @NonNull
  public final RelativeLayout root;

  @NonNull
  public static CategoryHeaderCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Passes the library's default binding component, which is null unless one was registered
    // through DataBindingUtil.setDefaultComponent.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static CategoryHeaderCellBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // Here root is the parent ViewGroup, not the root field; with attachToRoot false the parent
    // only supplies layout params, and with true the new view is also added to it.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.category_header_cell, root, attachToRoot, component);
  }
}
