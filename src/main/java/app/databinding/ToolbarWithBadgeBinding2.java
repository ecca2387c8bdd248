/*
 * Declares the views of a toolbar layout, which are two image views, the toolbar and a status bar
 * spacer, and inflates that layout through the data binding library. It has no variables. The
 * three-argument inflate fills in the default binding component. The four-argument inflate passes
 * the layout id to inflateInternal, which builds the concrete binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.common.view.StatusBarSpaceView;

public abstract class ToolbarWithBadgeBinding2 extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView badgeIcon;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final StatusBarSpaceView statusBarSpace;

    public ToolbarWithBadgeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView badgeIcon, Toolbar toolbar, AppCompatImageView logoImage,
      StatusBarSpaceView statusBarSpace) {
        // The base constructor takes a single root view; the implementation built from an array of
        // top-level views passes its first root here.
        super(_bindingComponent, _root, _localFieldCount);
        this.badgeIcon = badgeIcon;
        this.toolbar = toolbar;
        this.logoImage = logoImage;
        this.statusBarSpace = statusBarSpace;
    }

    @NonNull
    public static ToolbarWithBadgeBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ToolbarWithBadgeBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ToolbarWithBadgeBinding2>inflateInternal(inflater, R.layout.toolbar_with_badge, root, attachToRoot, component);
    }
}
