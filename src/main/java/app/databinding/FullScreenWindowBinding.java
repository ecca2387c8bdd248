/*
 * Holds typed references to the views of the full-screen room window layout, with its chat, gift,
 * header and video areas, plus a slot for the room view model, and inflates that layout through
 * the data binding library. The 27 view fields are final and are filled once by the constructor in
 * the order of its parameters. The view model is the only mutable state and is supplied after
 * inflation through the abstract setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.room.GiftButton_;
import jp.obtarel.showroom.feature.room.RoomImageView;
import app.room.viewmodel.RoomViewModel2;

public abstract class FullScreenWindowBinding extends ViewDataBinding {
  /**
   * The constructor never sets this field, so it is null right after construction.
   */
  public RoomViewModel2 mViewModel;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatEditText messageInput;

  @NonNull
  public final AppCompatImageView sendButton;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to all of its referenced
   * views at once, so toggling giftGroup, commentGroup or overlayGroup shows or hides several
   * views together.
   */
  @NonNull
  public final Group giftGroup;

  @NonNull
  public final Group commentGroup;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final Group overlayGroup;

  @NonNull
  public final ConstraintLayout chatContainer;

  @NonNull
  public final GiftButton_ giftButton;

  @NonNull
  public final RecyclerView chatList;

  /**
   * Guidelines are invisible anchors that constrained views align to; they draw nothing
   * themselves.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ConstraintLayout headerContainer;

  @NonNull
  public final AppCompatImageView karaokeLogo;

  /**
   * A plain View field, so only generic View methods are available on it without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView likeButton;

  @NonNull
  public final AppCompatImageView shareButton;

  /**
   * countText and countTextView are separate views, so code that updates a count must pick the
   * right one.
   */
  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final FrameLayout videoContainer;

  @NonNull
  public final FrameLayout overlayContainer;

  @NonNull
  public final RecyclerView giftList;

  @NonNull
  public final RoomImageView roomImage;

  @NonNull
  public final AppCompatTextView countTextView;

  @NonNull
  public final LinearLayoutCompat infoLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final ProgressBar loadingIndicator;

  public FullScreenWindowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backButton, AppCompatEditText messageInput,
      AppCompatImageView sendButton, Group giftGroup, Group commentGroup,
      ConstraintLayout bottomBar, Group overlayGroup, ConstraintLayout chatContainer,
      GiftButton_ giftButton, RecyclerView chatList, Guideline startGuideline,
      Guideline endGuideline, ConstraintLayout headerContainer, AppCompatImageView karaokeLogo,
      View divider, AppCompatImageView likeButton, AppCompatImageView shareButton,
      AppCompatTextView countText, FrameLayout videoContainer, FrameLayout overlayContainer,
      RecyclerView giftList, RoomImageView roomImage, AppCompatTextView countTextView,
      LinearLayoutCompat infoLayout, AppCompatTextView nameText, AppCompatTextView timeText,
      ProgressBar loadingIndicator) {
    // The first three arguments go to the base class, and every other argument is stored in the
    // field of the same name. A caller that swaps two arguments of the same type, such as the two
    // guidelines, would bind the wrong view without any error.
    super(_bindingComponent, _root, _localFieldCount);
    this.backButton = backButton;
    this.messageInput = messageInput;
    this.sendButton = sendButton;
    this.giftGroup = giftGroup;
    this.commentGroup = commentGroup;
    this.bottomBar = bottomBar;
    this.overlayGroup = overlayGroup;
    this.chatContainer = chatContainer;
    this.giftButton = giftButton;
    this.chatList = chatList;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.headerContainer = headerContainer;
    this.karaokeLogo = karaokeLogo;
    this.divider = divider;
    this.likeButton = likeButton;
    this.shareButton = shareButton;
    this.countText = countText;
    this.videoContainer = videoContainer;
    this.overlayContainer = overlayContainer;
    this.giftList = giftList;
    this.roomImage = roomImage;
    this.countTextView = countTextView;
    this.infoLayout = infoLayout;
    this.nameText = nameText;
    this.timeText = timeText;
    this.loadingIndicator = loadingIndicator;
  }

  /**
   * Abstract, so the concrete binding decides how the view model reaches the layout's expressions.
   */
  public abstract void setViewModel(@Nullable RoomViewModel2 viewModel);

  @NonNull
  public static FullScreenWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then follows the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FullScreenWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates full_screen_window and returns its binding; root supplies layout parameters and
    // receives the view only when attachToRoot is true.
    return ViewDataBinding.<FullScreenWindowBinding>inflateInternal(inflater, R.layout.full_screen_window, root, attachToRoot, component);
  }
}
