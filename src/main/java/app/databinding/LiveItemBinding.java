/*
 * Typed binding for a live item layout. It holds fixed, final view fields and one LiveResult
 * variable in mLiveResult. The variable is set through setLiveResult, which a concrete subclass
 * must implement. No inflate method is offered, so the views come in through the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import jp.obtarel.showroom.data.source.remote.net.value.LiveResult;

public abstract class LiveItemBinding extends androidx.databinding.ViewDataBinding {
  public LiveItemBinding(final Object _bindingComponent, final View _root,
      final int _localFieldCount, final AppCompatImageView thumbnailIcon,
      final AppCompatTextView titleText, final AppCompatTextView subtitleText, final View topDivider,
      final View bottomDivider, final Guideline startGuideline, final Guideline middleGuideline,
      final Guideline endGuideline, final ConstraintLayout contentLayout,
      final AppCompatTextView nameText, final AppCompatImageView userIcon,
      final AppCompatTextView viewerText, final AppCompatImageView startedIcon,
      final AppCompatTextView startedText, final AppCompatTextView timeText) {
    // The parent constructor must run before the fields are assigned; _localFieldCount is the
    // number of observable fields the parent tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailIcon = thumbnailIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.startGuideline = startGuideline;
    this.middleGuideline = middleGuideline;
    this.endGuideline = endGuideline;
    this.contentLayout = contentLayout;
    this.nameText = nameText;
    // Three fields differ from their parameters: userIcon becomes avatarIcon, startedIcon becomes
    // statusIcon and startedText becomes statusText, so keep these pairings when changing either
    // list.
    this.avatarIcon = userIcon;
    this.viewerText = viewerText;
    this.statusIcon = startedIcon;
    this.statusText = startedText;
    this.timeText = timeText;
  }

  /**
   * Public and not final; nothing in this class assigns it, so its value is whatever the
   * subclass's setLiveResult stores.
   */
  public LiveResult mLiveResult;

  @NonNull
  public final AppCompatImageView thumbnailIcon;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline middleGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView nameText;

  @NonNull
  public final AppCompatImageView avatarIcon;

  @NonNull
  public final AppCompatTextView viewerText;

  @NonNull
  public final AppCompatImageView statusIcon;

  @NonNull
  public final AppCompatTextView statusText;

  @NonNull
  public final AppCompatTextView timeText;

  /**
   * Accepts null, as the annotation allows; the subclass decides how a null result reaches the
   * views.
   */
  public abstract void setLiveResult(@Nullable final LiveResult liveResult);
}
