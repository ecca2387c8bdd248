package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Typed handles to the 32 views of view_home_onlive_item. Each field is final and set once in the
 * constructor.
 */
public abstract class HomeOnliveItemBinding extends androidx.databinding.ViewDataBinding {
  /**
   * All 32 views are passed by position. Many share a type, so a reordered argument still compiles
   * but binds the wrong view.
   */
  public HomeOnliveItemBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final AppCompatImageView avatarImage,
      final AppCompatTextView broadcastNameText, final AppCompatImageView broadcastTypeIcon,
      final AppCompatTextView broadcastedTimeText,
      final AppCompatImageButton favoriteLiveStreaming,
      final LottieAnimationView liveButton, final View liveFrame, final AppCompatTextView liveText,
      final AppCompatTextView liveTitleText, final AppCompatTextView liveUserText,
      final AppCompatTextView liveViewCountText, final AppCompatImageView liverStatusIcon,
      final CardView liverStatusIconBg, final LinearLayoutCompat liverStatusTextContainer,
      final View mainImage, final Group optionViews,
      final AppCompatImageButton shareLiveStreaming,
      final AppCompatTextView shareLiveStreamingText, final LinearLayout textContainer,
      final AppCompatTextView textContainerText, final AppCompatTextView textContainerText1,
      final AppCompatImageView thumbnail, final FrameLayout thumbnailContainer,
      final Guideline verticalCenterLineLeft, final Guideline verticalCenterLineRight,
      final AppCompatImageView watchButton, final AppCompatTextView watchButtonText,
      final View watchDivider, final LinearLayout watchTextContainer,
      final AppCompatTextView watchTextContainerTextLeft,
      final AppCompatTextView watchTextContainerTextRight, final Barrier watchTextContainerTop) {
    // Each assignment copies the parameter of the same name. No field is renamed here, unlike some
    // sibling bindings.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.broadcastNameText = broadcastNameText;
    this.broadcastTypeIcon = broadcastTypeIcon;
    this.broadcastedTimeText = broadcastedTimeText;
    this.favoriteLiveStreaming = favoriteLiveStreaming;
    this.liveButton = liveButton;
    this.liveFrame = liveFrame;
    this.liveText = liveText;
    this.liveTitleText = liveTitleText;
    this.liveUserText = liveUserText;
    this.liveViewCountText = liveViewCountText;
    this.liverStatusIcon = liverStatusIcon;
    this.liverStatusIconBg = liverStatusIconBg;
    this.liverStatusTextContainer = liverStatusTextContainer;
    this.mainImage = mainImage;
    // A ConstraintLayout Group is not drawn itself. Changing its visibility applies to every view
    // it references in the layout.
    this.optionViews = optionViews;
    this.shareLiveStreaming = shareLiveStreaming;
    this.shareLiveStreamingText = shareLiveStreamingText;
    this.textContainer = textContainer;
    this.textContainerText = textContainerText;
    this.textContainerText1 = textContainerText1;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    // Guidelines and the Barrier below only position other views. They have nothing to show or set
    // text on.
    this.verticalCenterLineLeft = verticalCenterLineLeft;
    this.verticalCenterLineRight = verticalCenterLineRight;
    this.watchButton = watchButton;
    this.watchButtonText = watchButtonText;
    this.watchDivider = watchDivider;
    this.watchTextContainer = watchTextContainer;
    this.watchTextContainerTextLeft = watchTextContainerTextLeft;
    this.watchTextContainerTextRight = watchTextContainerTextRight;
    this.watchTextContainerTop = watchTextContainerTop;
  }

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final AppCompatTextView broadcastNameText;

  @NonNull
  public final AppCompatImageView broadcastTypeIcon;

  @NonNull
  public final AppCompatTextView broadcastedTimeText;

  @NonNull
  public final AppCompatImageButton favoriteLiveStreaming;

  /**
   * liveButton is a Lottie animation view, not a Button subclass.
   */
  @NonNull
  public final LottieAnimationView liveButton;

  /**
   * liveFrame, mainImage and watchDivider are typed as plain View. Only View methods are available
   * on them without a cast.
   */
  @NonNull
  public final View liveFrame;

  @NonNull
  public final AppCompatTextView liveText;

  @NonNull
  public final AppCompatTextView liveTitleText;

  @NonNull
  public final AppCompatTextView liveUserText;

  @NonNull
  public final AppCompatTextView liveViewCountText;

  @NonNull
  public final AppCompatImageView liverStatusIcon;

  @NonNull
  public final CardView liverStatusIconBg;

  @NonNull
  public final LinearLayoutCompat liverStatusTextContainer;

  @NonNull
  public final View mainImage;

  @NonNull
  public final Group optionViews;

  @NonNull
  public final AppCompatImageButton shareLiveStreaming;

  @NonNull
  public final AppCompatTextView shareLiveStreamingText;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final AppCompatTextView textContainerText;

  @NonNull
  public final AppCompatTextView textContainerText1;

  @NonNull
  public final AppCompatImageView thumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final Guideline verticalCenterLineLeft;

  @NonNull
  public final Guideline verticalCenterLineRight;

  /**
   * watchButton is an image view, not a Button. Its label is the separate watchButtonText.
   */
  @NonNull
  public final AppCompatImageView watchButton;

  @NonNull
  public final AppCompatTextView watchButtonText;

  @NonNull
  public final View watchDivider;

  @NonNull
  public final LinearLayout watchTextContainer;

  @NonNull
  public final AppCompatTextView watchTextContainerTextLeft;

  @NonNull
  public final AppCompatTextView watchTextContainerTextRight;

  @NonNull
  public final Barrier watchTextContainerTop;

  @NonNull
  public static HomeOnliveItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeOnliveItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // A null root is allowed; the inflated view is then left unattached.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, jp.obtarel.showroom.R.layout.view_home_onlive_item, root, attachToRoot, component);
  }
}
