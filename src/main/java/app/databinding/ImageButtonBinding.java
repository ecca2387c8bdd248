/*
 * Binds a single icon view to two variables, an item state and a listener model, whose setters are
 * left to the concrete binding; no inflate method is given here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import app.hilt.ShowGoldListener;
import showroom.shop.ui.ShowGoldItem;

public abstract class ImageButtonBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  /**
   * The two fields hold the latest values for the concrete binding to read, and both setters
   * accept null.
   */
  public ShowGoldItem mState;

  public ShowGoldListener mModel;

  public ImageButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public abstract void setState(@Nullable ShowGoldItem state);

  public abstract void setModel(@Nullable ShowGoldListener model);
}
