package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

/**
 * Holds the views of the fragment_music_list layout. The header is an included layout with its own
 * binding object.
 */
public abstract class MusicListFragmentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MusicListView musicList;

  @NonNull
  public final ImageTextItemBinding musicListHeader;

  /**
   * Arguments are stored by position, so subclasses must pass them in exactly this order.
   */
  public MusicListFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, ProgressBar progressBar, MusicListView musicList,
      ImageTextItemBinding musicListHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.progressBar = progressBar;
    this.musicList = musicList;
    this.musicListHeader = musicListHeader;
  }

  @NonNull
  public static MusicListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with the default component. A null parent means attachToParent has no effect.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MusicListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Returns the binding registered for this layout. Using another layout id makes this cast
    // fail.
    return ViewDataBinding.<MusicListFragmentBinding>inflateInternal(inflater, R.layout.fragment_music_list, parent, attachToParent, component);
  }
}
