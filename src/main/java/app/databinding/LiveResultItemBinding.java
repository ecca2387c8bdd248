/*
 * Holds twenty view references of a live-result item layout: four dividers, three guidelines,
 * title and subtitle texts, five value texts, four label texts, an icon and the root
 * ConstraintLayout. It also declares a LiveResult value for a concrete subclass to bind through
 * setLiveResult. Unlike the other abstract bindings in this package, it has no inflate helper, so
 * this class gives no way to inflate its layout by itself.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.data.source.remote.net.value.LiveResult;

public abstract class LiveResultItemBinding extends ViewDataBinding {

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  /**
   * Guideline views are ConstraintLayout anchors that are never drawn; they only position other
   * views.
   */
  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView valueText1;

  @NonNull
  public final AppCompatTextView valueText2;

  @NonNull
  public final AppCompatTextView valueText3;

  @NonNull
  public final AppCompatTextView valueText4;

  @NonNull
  public final AppCompatTextView valueText5;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final AppCompatTextView labelText1;

  @NonNull
  public final AppCompatTextView labelText2;

  @NonNull
  public final AppCompatTextView labelText3;

  @NonNull
  public final AppCompatTextView labelText4;

  @NonNull
  public final Guideline guidelineBottom;

  public LiveResult mLiveResult;

  public LiveResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider1, View divider2, View divider3, View divider4, Guideline guidelineStart,
      AppCompatTextView titleText, AppCompatTextView subtitleText, ConstraintLayout root,
      AppCompatTextView valueText1, AppCompatTextView valueText2, AppCompatTextView valueText3,
      AppCompatTextView valueText4, AppCompatTextView valueText5, AppCompatImageView icon,
      Guideline guidelineEnd, AppCompatTextView labelText1, AppCompatTextView labelText2,
      AppCompatTextView labelText3, AppCompatTextView labelText4, Guideline guidelineBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.guidelineStart = guidelineStart;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.root = root;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.valueText3 = valueText3;
    this.valueText4 = valueText4;
    this.valueText5 = valueText5;
    this.icon = icon;
    this.guidelineEnd = guidelineEnd;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.guidelineBottom = guidelineBottom;
  }

  /**
   * Abstract: the subclass decides which of the twenty views reflect the LiveResult, and null is
   * allowed.
   */
  public abstract void setLiveResult(@Nullable LiveResult liveResult);
}
