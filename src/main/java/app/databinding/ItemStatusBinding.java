/*
 * Holds typed references to a status row's three icons and its title, plus two variables, a
 * toolbar listener and a label, which are supplied through abstract setters. It offers no static
 * inflate or bind method of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.favorite.KaraokeToolbarListener;

public abstract class ItemStatusBinding extends ViewDataBinding {
  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView centerIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Both variables are public and non-final, and the constructor leaves them null.
   */
  public KaraokeToolbarListener user;

  public String label;

  public ItemStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView leftIcon, ImageView centerIcon, ImageView rightIcon, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.centerIcon = centerIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  public abstract void setUser(@Nullable KaraokeToolbarListener user);

  public abstract void setLabel(@Nullable String label);
}
