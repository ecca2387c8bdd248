/*
 * Holds the title and count texts of a music header cell, plus a TitleItem viewModel field that
 * subclasses fill through setViewModel. The inflate pair inflates the music_header_cell layout,
 * and the short form supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.TitleItem;

public abstract class MusicHeaderCellBinding extends androidx.databinding.ViewDataBinding {

  // views
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView countText;
  // variables
  public TitleItem viewModel;

  public MusicHeaderCellBinding(Object _bindingComponent, View _root, int _localFieldCount
      , TextView titleText
      , TextView countText
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.countText = countText;
  }

  /**
   * Abstract, so each concrete binding decides how the item reaches the title and count views; the
   * annotation allows null.
   */
  public abstract void setViewModel(@Nullable TitleItem ViewModel);

  @NonNull
  public static MusicHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MusicHeaderCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Returns the binding created for music_header_cell, cast to this abstract type.
    return (MusicHeaderCellBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.music_header_cell,
        root, attachToRoot, component);
  }
}
