/*
 * Holds the views of a gift list row: a custom gift image view, an icon, a relative-layout
 * container, a name text, a thumbnail and a divider. It also holds a gift value whose setter is
 * left to the concrete binding. The static inflate methods build the row from its layout resource,
 * and the three-argument one supplies the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.Gift;
import jp.obtarel.showroom.feature.room.GiftImageView;

public abstract class GiftListItemBinding extends ViewDataBinding {
  @NonNull
  public final GiftImageView giftImage;

  @NonNull
  public final AppCompatImageView giftIcon;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final ImageView giftThumbnail;

  @NonNull
  public final View divider;

  /**
   * Holds the gift for the concrete binding to read; the abstract setter accepts null.
   */
  public Gift mGift;

  /**
   * The six views are stored once here and never replaced.
   */
  public GiftListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GiftImageView giftImage, AppCompatImageView giftIcon, RelativeLayout container,
      TextView giftName, ImageView giftThumbnail, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.giftImage = giftImage;
    this.giftIcon = giftIcon;
    this.container = container;
    this.giftName = giftName;
    this.giftThumbnail = giftThumbnail;
    this.divider = divider;
  }

  public abstract void setGift(@Nullable Gift gift);

  @NonNull
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static GiftListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root is only a parent for layout parameters unless attachToRoot is true.
    return ViewDataBinding.<GiftListItemBinding>inflateInternal(inflater, R.layout.gift_list_item, root, attachToRoot, component);
  }
}
