/*
 * Declares a typed binding for a title text and an icon, with one RewardItem variable written
 * through an abstract setter that a subclass implements.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import showroom.shop.ui.RewardItem;

public abstract class TitleIconBinding extends ViewDataBinding {

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView icon;

  /**
   * The item variable may be null, since setItem accepts null.
   */
  public RewardItem item;

  public TitleIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView title, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.icon = icon;
  }

  public abstract void setItem(@Nullable RewardItem item);
}
