/*
 * Binds the music footer cell layout, which exposes no views beyond its root and declares no
 * variables. The static inflate methods create it, and the three-argument one passes the default
 * binding component to the deprecated four-argument one.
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

public abstract class MusicFooterCellBinding extends ViewDataBinding {
  public MusicFooterCellBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static MusicFooterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MusicFooterCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Callers reach the inflated view only through getRoot, since no other view is held.
    return ViewDataBinding.<MusicFooterCellBinding>inflateInternal(inflater, R.layout.music_footer_cell, root, attachToRoot, component);
  }
}
