/*
 * Holds typed references to the music paged-list fragment's root layout, progress bar, list view
 * and included toolbar, and inflates that layout through the data binding library. The toolbar is
 * held as a binding object rather than a view, so its own views and variables are reached through
 * it.
 */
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
import jp.obtarel.showroom.feature.karaoke.MusicPagedListView;

public abstract class FragmentMusicPagedListBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final MusicPagedListView musicList;

  /**
   * Nested binding for the included toolbar layout; the concrete binding registers it so that its
   * rebinds run alongside this one.
   */
  @NonNull
  public final ImageTextItemBinding toolbar;

  public FragmentMusicPagedListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout content, ProgressBar loadingIndicator,
      MusicPagedListView musicList, ImageTextItemBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.loadingIndicator = loadingIndicator;
    this.musicList = musicList;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentMusicPagedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMusicPagedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the concrete binding tied to fragment_music_paged_list, typed as this abstract
    // class.
    return ViewDataBinding.<FragmentMusicPagedListBinding>inflateInternal(inflater, R.layout.fragment_music_paged_list, root, attachToRoot, component);
  }
}
