/*
 * Holds typed references to the views of the forgot-account dialog layout and a slot for its view
 * model, and inflates that layout. Callers use one of the two inflate methods, which build the
 * concrete binding through the data binding library. The view fields are final and fixed at
 * construction, while the view model is supplied afterwards through the abstract setter.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jp.obtarel.showroom.R;
import app.login.signup.ForgotAccountViewModel;

public abstract class DialogForgotAccountBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final AppCompatTextView messageText;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * Public and non-final, unlike the view fields, so the view model can change after inflation;
   * the constructor leaves it null.
   */
  public ForgotAccountViewModel mViewModel;

  public DialogForgotAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton submitButton, TextInputEditText emailInput, TextInputLayout emailLayout,
      AppCompatTextView messageText, MaterialButton cancelButton) {
    // The base class uses the local field count to size its tracking of observable fields, so the
    // count must match what the concrete binding observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.submitButton = submitButton;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.messageText = messageText;
    this.cancelButton = cancelButton;
  }

  public abstract void setViewModel(@Nullable ForgotAccountViewModel viewModel);

  @NonNull
  public static DialogForgotAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes whatever component DataBindingUtil holds as default, which is null when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogForgotAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogForgotAccountBinding>inflateInternal(inflater, R.layout.dialog_forgot_account, root, attachToRoot, component);
  }
}
