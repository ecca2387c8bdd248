/*
 * Typed binding for the fragment_music_keyword_search layout. It holds the layout's views and the
 * nested binding of its included toolbar, and inflates the layout through the data binding
 * library. KeywordSearchBindingImpl fills these fields from the inflated view tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.MusicListView;

public abstract class KeywordSearchBinding extends androidx.databinding.ViewDataBinding {
  public KeywordSearchBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final TextView titleText, final LinearLayout container,
      final ProgressBar progressBar, final MusicListView musicList,
      final SearchBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.container = container;
    this.progressBar = progressBar;
    this.musicList = musicList;
    this.toolbar = toolbar;
  }

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MusicListView musicList;

  /**
   * toolbar is not a view but the SearchBinding of an included layout; its views are reached
   * through that binding, and KeywordSearchBindingImpl runs its bindings together with this one.
   */
  @NonNull
  public final SearchBinding toolbar;

  @NonNull
  public static KeywordSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Forwards with the default component from DataBindingUtil, which is null unless one was
    // registered.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KeywordSearchBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // root is the parent ViewGroup: it supplies layout params and, when attachToRoot is true,
    // becomes the new view's parent.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_music_keyword_search, root, attachToRoot, component);
  }
}
