/*
 * Declares a typed binding for one shop item cell. The cell has an item image inside a wrapper,
 * name and price texts, present, stock and sold-out badges, add and remove buttons inside an
 * action area, and an animation view. It has no layout variables, so callers set content directly
 * on the public view fields. The static inflate methods inflate R.layout.shop_item_cell and cast
 * the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import jp.obtarel.showroom.R;

public abstract class ShopItemCellBinding extends ViewDataBinding {

  /**
   * All twelve view fields are final and set once by the constructor, so none can be replaced
   * after inflation.
   */
  @NonNull
  public final FrameLayout actionBtnArea;

  @NonNull
  public final ImageButton addItemBtn;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final ImageView itemImg;

  @NonNull
  public final FrameLayout itemImgWrap;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  @NonNull
  public final TextView presentBadge;

  @NonNull
  public final ImageButton removeItemBtn;

  @NonNull
  public final TextView soldOutBadge;

  @NonNull
  public final TextView stockBadge;

  /**
   * Stores each view in the order received; a subclass passes them cast from its bindings array.
   */
  public ShopItemCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout actionBtnArea, ImageButton addItemBtn, LottieAnimationView animationView,
      RelativeLayout rootLayout, ImageView itemImg, FrameLayout itemImgWrap, TextView itemName,
      TextView itemPrice, TextView presentBadge, ImageButton removeItemBtn, TextView soldOutBadge,
      TextView stockBadge) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionBtnArea = actionBtnArea;
    this.addItemBtn = addItemBtn;
    this.animationView = animationView;
    this.rootLayout = rootLayout;
    this.itemImg = itemImg;
    this.itemImgWrap = itemImgWrap;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
    this.presentBadge = presentBadge;
    this.removeItemBtn = removeItemBtn;
    this.soldOutBadge = soldOutBadge;
    this.stockBadge = stockBadge;
  }

  @NonNull
  public static ShopItemCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return ShopItemCellBinding.inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ShopItemCellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast throws ClassCastException if the layout is bound to a class that is not this type.
    return (ShopItemCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.shop_item_cell, root, attachToRoot, component);
  }
}
