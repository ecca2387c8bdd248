/*
 * Holds direct references to the views of the quality selection dialog layout. These are a bottom
 * sheet and its container, a header with a close icon, title and divider, a low-latency switch
 * with its label and an arrow icon, the quality list and a cancel button, laid out between a start
 * and an end guideline. The static inflate methods build the layout and return its binding: the
 * shorter overload passes the default binding component to the longer one, which is marked
 * deprecated. No variables are declared, so callers wire up the exposed views themselves.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.obtarel.showroom.R;

public abstract class DialogQualitySelectionBinding extends ViewDataBinding {
  @NonNull
  public final CoordinatorLayout bottomSheet;

  @NonNull
  public final ConstraintLayout bottomSheetContainer;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final SwitchCompat lowLatency;

  @NonNull
  public final AppCompatTextView lowLatencyText;

  @NonNull
  public final AppCompatImageView arrowIcon;

  @NonNull
  public final RecyclerView qualityList;

  @NonNull
  public final AppCompatTextView cancelButton;

  @NonNull
  public final Guideline endGuideline;

  /**
   * Each view reference is stored once, and because the fields are final the views cannot be
   * swapped after construction.
   */
  public DialogQualitySelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CoordinatorLayout bottomSheet, ConstraintLayout bottomSheetContainer,
      AppCompatImageView closeIcon, ConstraintLayout headerLayout, AppCompatTextView titleText,
      View divider, Guideline startGuideline, SwitchCompat lowLatency, AppCompatTextView lowLatencyText,
      AppCompatImageView arrowIcon, RecyclerView qualityList, AppCompatTextView cancelButton,
      Guideline endGuideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomSheet = bottomSheet;
    this.bottomSheetContainer = bottomSheetContainer;
    this.closeIcon = closeIcon;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.divider = divider;
    this.startGuideline = startGuideline;
    this.lowLatency = lowLatency;
    this.lowLatencyText = lowLatencyText;
    this.arrowIcon = arrowIcon;
    this.qualityList = qualityList;
    this.cancelButton = cancelButton;
    this.endGuideline = endGuideline;
  }

  /**
   * root serves only as the parent for layout parameters unless attachToRoot is true, in which
   * case the new layout is added to it.
   */
  @NonNull
  public static DialogQualitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogQualitySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQualitySelectionBinding>inflateInternal(inflater, R.layout.dialog_quality_selection, root, attachToRoot, component);
  }
}
