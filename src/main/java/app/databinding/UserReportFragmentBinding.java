/*
 * Holds the views of a user report form, including reason and target spinners, a detail field, a
 * checkbox and submit and cancel buttons. It declares setters for five bound values, which a
 * subclass implements, along with matching public fields. The inflate methods inflate the report
 * layout and return the binding, which is a subclass instance because this class is abstract.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.obtarel.showroom.R;

public abstract class UserReportFragmentBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Spinner reasonSpinner;

  @NonNull
  public final EditText detailEdit;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView reasonLabel;

  @NonNull
  public final TextView detailLabel;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView targetText;

  @NonNull
  public final TextView targetLabel;

  @NonNull
  public final Spinner targetSpinner;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView messageText;

  /**
   * These value fields start as null, or false for mChecked, until something assigns them.
   */
  public View.OnClickListener mClickListener;

  public String mReasonText;

  public String mDetailText;

  public boolean mChecked;

  public String mTargetName;

  /**
   * The parameter order must match the order the subclass passes the views in. The TextViews,
   * Buttons and Spinners share types, so a swapped view would be accepted without any error.
   */
  public UserReportFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cancelButton, Spinner reasonSpinner, EditText detailEdit, TextView titleText,
      TextView reasonLabel, TextView detailLabel, CheckBox checkBox, TextView targetText,
      TextView targetLabel, Spinner targetSpinner, Button submitButton, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.reasonSpinner = reasonSpinner;
    this.detailEdit = detailEdit;
    this.titleText = titleText;
    this.reasonLabel = reasonLabel;
    this.detailLabel = detailLabel;
    this.checkBox = checkBox;
    this.targetText = targetText;
    this.targetLabel = targetLabel;
    this.targetSpinner = targetSpinner;
    this.submitButton = submitButton;
    this.messageText = messageText;
  }

  /**
   * Each setter takes a nullable value except setChecked, whose primitive boolean cannot be null.
   */
  public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

  public abstract void setReasonText(@Nullable String reasonText);

  public abstract void setDetailText(@Nullable String detailText);

  public abstract void setChecked(boolean checked);

  public abstract void setTargetName(@Nullable String targetName);

  @NonNull
  public static UserReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default binding component set through DataBindingUtil, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static UserReportFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The returned object is a concrete subclass bound to the report layout, since this class
    // cannot be instantiated.
    return ViewDataBinding.<UserReportFragmentBinding>inflateInternal(inflater, R.layout.fragment_user_report, parent, attachToParent, component);
  }
}
