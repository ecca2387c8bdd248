/*
 * Exposes the views of a nickname sign-up form and one view model variable, and inflates that
 * layout into a binding. The views include two text input fields with their layouts, label, hint,
 * counter, title and error texts, and a submit button. The constructor stores each view once. The
 * view model is stored by the abstract setter that a subclass implements, and it is read back
 * through getViewModel.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.login.signup.SignUpNicknameViewModel;

/**
 * Abstract, so callers obtain instances through inflate. The view fields are final, while the view
 * model field stays writable.
 */
public abstract class SignupNicknameBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText nicknameInput;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView nicknameLabel;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout nicknameLayout;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView hintText;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView counterText;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputEditText secondInput;
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout inputContainer;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @androidx.annotation.NonNull
    public final com.google.android.material.textfield.TextInputLayout secondLayout;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton submitButton;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView errorText;
    // variables
    public SignUpNicknameViewModel mViewModel;


    /**
     * The count of observed local fields is passed through unchanged; this class registers no
     * observers itself. mViewModel is not set here, so it holds null after this constructor.
     */
    public SignupNicknameBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.textfield.TextInputEditText nicknameInput
        , androidx.appcompat.widget.AppCompatTextView nicknameLabel
        , com.google.android.material.textfield.TextInputLayout nicknameLayout
        , androidx.appcompat.widget.AppCompatTextView hintText
        , androidx.appcompat.widget.AppCompatTextView counterText
        , com.google.android.material.textfield.TextInputEditText secondInput
        , androidx.constraintlayout.widget.ConstraintLayout inputContainer
        , androidx.appcompat.widget.AppCompatTextView titleText
        , com.google.android.material.textfield.TextInputLayout secondLayout
        , com.google.android.material.button.MaterialButton submitButton
        , androidx.appcompat.widget.AppCompatTextView errorText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nicknameInput = nicknameInput;
        this.nicknameLabel = nicknameLabel;
        this.nicknameLayout = nicknameLayout;
        this.hintText = hintText;
        this.counterText = counterText;
        this.secondInput = secondInput;
        this.inputContainer = inputContainer;
        this.titleText = titleText;
        this.secondLayout = secondLayout;
        this.submitButton = submitButton;
        this.errorText = errorText;
    }
    /**
     * Abstract: storing the view model and any rebinding it triggers happen in the concrete
     * binding.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable SignUpNicknameViewModel ViewModel);
    /**
     * Returns the stored field directly, so the result is null until a view model has been set.
     */
    @androidx.annotation.Nullable
    public SignUpNicknameViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static SignupNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SignupNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the form is added to root. With false, it stays detached, and
        // root only supplies layout params.
        return (SignupNicknameBinding) inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_signup_nickname, root, attachToRoot, component);
    }
}
