/*
 * Binds the view_home_onlive_item card layout to 32 typed, final view fields, so card code reaches
 * each view without lookups. Each view arrives already found, as a constructor argument, and is
 * stored once. The static inflate methods are the entry point. The three-argument form forwards to
 * the deprecated four-argument form, which inflates the layout and returns a binding with every
 * field filled. The fields are final, so the same view objects stay bound for the life of the
 * binding.
 */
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
 * constructor. The names are those the card views read; the comment gives the layout id.
 */
public abstract class HomeOnliveItemBinding extends androidx.databinding.ViewDataBinding {
  /**
   * All 32 views are passed by position, in the order of their layout ids. Many share a type, so a
   * reordered argument still compiles but binds the wrong view.
   */
  public HomeOnliveItemBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount,
      final AppCompatImageView backgroundImage,
      final AppCompatTextView nameText,
      final AppCompatImageView enterIcon,
      final AppCompatTextView enterText,
      final AppCompatImageButton likeButton,
      final LottieAnimationView frameImage,
      final View gradationView,
      final AppCompatTextView titleText,
      final AppCompatTextView subtitleText,
      final AppCompatTextView countText,
      final AppCompatTextView statusText,
      final AppCompatImageView thumbnailIcon,
      final CardView cardView,
      final LinearLayoutCompat infoLayout,
      final View previewOverlay,
      final Group group,
      final AppCompatImageButton shareButton,
      final AppCompatTextView genreNameText,
      final LinearLayout rankingLayout,
      final AppCompatTextView viewerText,
      final AppCompatTextView durationText,
      final AppCompatImageView thumbnailImage,
      final FrameLayout thumbnailFrame,
      final Guideline roomImageGuidelineBottom,
      final Guideline roomImageGuidelineTop,
      final AppCompatImageView roomImageSquare,
      final AppCompatTextView roomName,
      final View shadowBottom,
      final LinearLayout footerLayout,
      final AppCompatTextView footerTextLeft,
      final AppCompatTextView footerTextRight,
      final Barrier upperLeftBottomBarrier) {
    // _localFieldCount tells the parent how many observable fields it must track for this binding;
    // the view fields are assigned only after this call, because Java runs the super constructor
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field takes the parameter of the same name, in parameter order, so adding a view needs
    // a new parameter, a new field and a line here.
    this.backgroundImage = backgroundImage;
    this.nameText = nameText;
    this.enterIcon = enterIcon;
    this.enterText = enterText;
    this.likeButton = likeButton;
    // frameImage is a LottieAnimationView rather than a plain image view, so playing or changing
    // its animation goes through the Lottie API on this field.
    this.frameImage = frameImage;
    this.gradationView = gradationView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.countText = countText;
    this.statusText = statusText;
    this.thumbnailIcon = thumbnailIcon;
    this.cardView = cardView;
    this.infoLayout = infoLayout;
    this.previewOverlay = previewOverlay;
    // group is a ConstraintLayout Group: setting its visibility sets the visibility of every view
    // it references, so those views are shown or hidden together through this one field.
    this.group = group;
    this.shareButton = shareButton;
    this.genreNameText = genreNameText;
    this.rankingLayout = rankingLayout;
    this.viewerText = viewerText;
    this.durationText = durationText;
    this.thumbnailImage = thumbnailImage;
    this.thumbnailFrame = thumbnailFrame;
    // A Guideline draws nothing; it only fixes a line that other views in the ConstraintLayout are
    // constrained to, so moving either guideline moves the views tied to it.
    this.roomImageGuidelineBottom = roomImageGuidelineBottom;
    this.roomImageGuidelineTop = roomImageGuidelineTop;
    this.roomImageSquare = roomImageSquare;
    this.roomName = roomName;
    this.shadowBottom = shadowBottom;
    this.footerLayout = footerLayout;
    this.footerTextLeft = footerTextLeft;
    this.footerTextRight = footerTextRight;
    // upperLeftBottomBarrier is a Barrier, which sits at the outermost edge of the views it
    // references; views constrained to it shift when any referenced view grows.
    this.upperLeftBottomBarrier = upperLeftBottomBarrier;
  }

  /** background_image */
  @NonNull
  public final AppCompatImageView backgroundImage;

  /** beginner_label */
  @NonNull
  public final AppCompatTextView nameText;

  /** enter_icon */
  @NonNull
  public final AppCompatImageView enterIcon;

  /** enter_text */
  @NonNull
  public final AppCompatTextView enterText;

  /** follow */
  @NonNull
  public final AppCompatImageButton likeButton;

  /** frame_image */
  @NonNull
  public final LottieAnimationView frameImage;

  /** gradation_view */
  @NonNull
  public final View gradationView;

  /** label */
  @NonNull
  public final AppCompatTextView titleText;

  /** live_start_time */
  @NonNull
  public final AppCompatTextView subtitleText;

  /** live_viewer_num */
  @NonNull
  public final AppCompatTextView countText;

  /** new_day_label */
  @NonNull
  public final AppCompatTextView statusText;

  /** official_icon */
  @NonNull
  public final AppCompatImageView thumbnailIcon;

  /** onlive_card */
  @NonNull
  public final CardView cardView;

  /** the root */
  @NonNull
  public final LinearLayoutCompat infoLayout;

  /** preview_overlay */
  @NonNull
  public final View previewOverlay;

  /** preview_overlay_group */
  @NonNull
  public final Group group;

  /** profile */
  @NonNull
  public final AppCompatImageButton shareButton;

  /** ranking_genre */
  @NonNull
  public final AppCompatTextView genreNameText;

  /** ranking_layout */
  @NonNull
  public final LinearLayout rankingLayout;

  /** ranking_rank */
  @NonNull
  public final AppCompatTextView viewerText;

  /** ranking_rank_text */
  @NonNull
  public final AppCompatTextView durationText;

  /** room_image */
  @NonNull
  public final AppCompatImageView thumbnailImage;

  /** room_image_container */
  @NonNull
  public final FrameLayout thumbnailFrame;

  /** room_image_guideline_bottom */
  @NonNull
  public final Guideline roomImageGuidelineBottom;

  /** room_image_guideline_top */
  @NonNull
  public final Guideline roomImageGuidelineTop;

  /** room_image_square */
  @NonNull
  public final AppCompatImageView roomImageSquare;

  /** room_name */
  @NonNull
  public final AppCompatTextView roomName;

  /** shadow_bottom */
  @NonNull
  public final View shadowBottom;

  /** stella_glitter_list */
  @NonNull
  public final LinearLayout footerLayout;

  /** telop */
  @NonNull
  public final AppCompatTextView footerTextLeft;

  /** upcoming_live_start_time */
  @NonNull
  public final AppCompatTextView footerTextRight;

  /** upper_left_bottom_barrier */
  @NonNull
  public final Barrier upperLeftBottomBarrier;

  /**
   * With a non-null root and attachToRoot false, LayoutInflater uses root only to build layout
   * params; with true it also adds the card to root; with a null root no parent layout params
   * apply.
   */
  @NonNull
  public static HomeOnliveItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot) {
    // getDefaultComponent returns the component set through DataBindingUtil.setDefaultComponent,
    // or null when none was set; the four-argument form accepts null.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HomeOnliveItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup root, final boolean attachToRoot,
      @Nullable final Object component) {
    // inflateInternal inflates view_home_onlive_item through DataBindingUtil and returns the
    // binding typed as this class.
    return androidx.databinding.ViewDataBinding.inflateInternal(inflater, jp.obtarel.showroom.R.layout.view_home_onlive_item, root, attachToRoot, component);
  }
}
