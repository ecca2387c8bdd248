/*
 * Holds nine view references of the time_line_gift_cell layout: a FrameLayout container, a
 * ComposeView, room and gift images, a title view, a subtitle, count and price texts, and a user
 * attribute view. It declares no variables or setters, so the views are filled by code outside
 * this class. inflate creates the layout through inflateInternal and casts the result to this
 * type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.JallaTecTitleView;
import jp.obtarel.showroom.feature.room.GiftImageView;
import jp.obtarel.showroom.feature.room.RoomImageView;
import jp.obtarel.showroom.feature.room.UserAttributeView;

public abstract class TimeLineGiftCellBinding extends ViewDataBinding {

  @NonNull
  public final JallaTecTitleView jallaTecTitle;

  @NonNull
  public final RoomImageView roomImage;

  @NonNull
  public final FrameLayout container;

  /**
   * A ComposeView shows nothing until setContent is called on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final GiftImageView giftImage;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final UserAttributeView userAttribute;

  public TimeLineGiftCellBinding(Object _bindingComponent, View _root, int _localFieldCount,
      JallaTecTitleView jallaTecTitle, RoomImageView roomImage, FrameLayout container,
      ComposeView composeView, AppCompatTextView subtitle, GiftImageView giftImage,
      TextView countText, TextView priceText, UserAttributeView userAttribute) {
    super(_bindingComponent, _root, _localFieldCount);
    this.jallaTecTitle = jallaTecTitle;
    this.roomImage = roomImage;
    this.container = container;
    this.composeView = composeView;
    this.subtitle = subtitle;
    this.giftImage = giftImage;
    this.countText = countText;
    this.priceText = priceText;
    this.userAttribute = userAttribute;
  }

  @NonNull
  public static TimeLineGiftCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimeLineGiftCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Throws ClassCastException if the binding registered for time_line_gift_cell does not extend
    // this type.
    return (TimeLineGiftCellBinding) ViewDataBinding.inflateInternal(inflater, R.layout.time_line_gift_cell, root, attachToRoot, component);
  }
}
