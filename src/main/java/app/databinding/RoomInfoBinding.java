/*
 * Declares a typed binding for a row with title, subtitle, count and action texts, two icons, a
 * divider and a constraint barrier. It also has seven layout variables: a label, selected and
 * visible flags, three click listeners and a badge count. The constructor only stores the view
 * references. Each variable is written through an abstract setter that a subclass implements.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.ViewDataBinding;

public abstract class RoomInfoBinding extends ViewDataBinding {

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * A Barrier only positions other views. It is kept as a field so code can reach it like the
   * other views.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView countText;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView iconLeft;

  @NonNull
  public final AppCompatImageView iconRight;

  @NonNull
  public final AppCompatTextView actionText;

  /**
   * Layout variables. Each may be null, including the boxed Boolean and Integer, since every
   * setter below accepts null.
   */
  public String label;

  public Boolean selected;

  public Boolean visible;

  public View.OnClickListener onFirstClick;

  public View.OnClickListener onSecondClick;

  public View.OnClickListener onThirdClick;

  public Integer badgeCount;

  /**
   * Stores the views in the order given; a subclass passes them already cast from its bindings
   * array.
   */
  public RoomInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView titleText, AppCompatTextView subtitleText, Barrier barrier,
      AppCompatTextView countText, View divider, AppCompatImageView iconLeft,
      AppCompatImageView iconRight, AppCompatTextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.barrier = barrier;
    this.countText = countText;
    this.divider = divider;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.actionText = actionText;
  }

  public abstract void setLabel(@Nullable String label);

  public abstract void setSelected(@Nullable Boolean selected);

  public abstract void setVisible(@Nullable Boolean visible);

  public abstract void setOnFirstClick(@Nullable View.OnClickListener onFirstClick);

  public abstract void setOnSecondClick(@Nullable View.OnClickListener onSecondClick);

  public abstract void setOnThirdClick(@Nullable View.OnClickListener onThirdClick);

  public abstract void setBadgeCount(@Nullable Integer badgeCount);
}
