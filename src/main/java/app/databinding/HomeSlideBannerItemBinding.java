/*
 * Holds the image, container, title and divider of the view_home_slide_banner_item layout, and
 * declares a BannerDetail for a concrete subclass to bind through setBanner. inflate creates the
 * layout through ViewDataBinding.inflateInternal and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail;

public abstract class HomeSlideBannerItemBinding extends ViewDataBinding {

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View divider;

  public BannerDetail mBanner;

  public HomeSlideBannerItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ShapeableImageView image, FrameLayout container, AppCompatTextView title, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
    this.title = title;
    this.divider = divider;
  }

  /**
   * Abstract, and null is allowed; the subclass decides how the banner's data reaches the four
   * views.
   */
  public abstract void setBanner(@Nullable BannerDetail banner);

  @NonNull
  public static HomeSlideBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeSlideBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast fails with ClassCastException if the layout's registered binding does not extend
    // this type.
    return (HomeSlideBannerItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.view_home_slide_banner_item, root, attachToRoot, component);
  }
}
