/*
 * Declares the typed binding for the karaoke player layout. It holds two nested bindings, one for
 * the player surface and one for its controls, plus two layout variables that a concrete subclass
 * writes through the abstract setters. The static inflate methods inflate
 * R.layout.view_karaoke_player_base and cast the result. This relies on the binding class
 * registered for that layout being this type or a subclass of it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.karaoke.viewmodel.KaraokePlayerViewModel;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerView.KaraokePlayerListener;

public abstract class KaraokePlayerBaseBinding extends ViewDataBinding {

  /**
   * Binding of a nested layout, fixed at construction.
   */
  @NonNull
  public final KaraokePlayerBinding4 playerView;

  @NonNull
  public final KaraokePlayerBinding controlsView;

  /**
   * Layout variables, written only through the setters below. Both accept null.
   */
  public KaraokePlayerListener playerListener;

  public KaraokePlayerViewModel karaokeState;

  public KaraokePlayerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KaraokePlayerBinding4 playerView, KaraokePlayerBinding controlsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playerView = playerView;
    this.controlsView = controlsView;
  }

  @NonNull
  public static KaraokePlayerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent; the overload below takes an explicit component.
    return KaraokePlayerBaseBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static KaraokePlayerBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast throws ClassCastException if the layout is bound to a class that is not this type.
    return (KaraokePlayerBaseBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_karaoke_player_base, root, attachToRoot, component);
  }

  public abstract void setPlayerListener(@Nullable KaraokePlayerListener playerListener);

  public abstract void setKaraokeState(@Nullable KaraokePlayerViewModel karaokeState);
}
