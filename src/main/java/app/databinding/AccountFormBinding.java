/*
 * Declares the view references and variable slots for a form layout with five text inputs, their
 * five input layouts, four labels, a clear icon and a submit button. The constructor only stores
 * the views it is handed. The abstract setters are implemented in a subclass, and the getters
 * return whatever that subclass stored in the public fields. The password, flag and listener
 * values have no getter, so callers read those public fields directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import app.login.signup.ActionListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Abstract: running the bindings and the setter bodies are left to a subclass, and this level
 * holds only the views and variable slots.
 */
public abstract class AccountFormBinding extends ViewDataBinding {

    @NonNull

    public final TextInputEditText primaryInput;

    @NonNull

    public final AppCompatImageView clearIcon;

    @NonNull

    public final TextInputLayout primaryInputLayout;

    @NonNull

    public final AppCompatTextView primaryLabel;

    @NonNull

    public final TextInputEditText secondaryInput;

    @NonNull

    public final AppCompatTextView secondaryLabel;

    @NonNull

    public final TextInputLayout secondaryInputLayout;

    @NonNull

    public final TextInputEditText tertiaryInput;

    @NonNull

    public final TextInputLayout tertiaryInputLayout;

    @NonNull

    public final TextInputEditText quaternaryInput;

    @NonNull

    public final AppCompatTextView quaternaryLabel;

    @NonNull

    public final TextInputLayout quaternaryInputLayout;

    @NonNull

    public final TextInputEditText quinaryInput;

    @NonNull

    public final AppCompatTextView quinaryLabel;

    @NonNull

    public final TextInputLayout quinaryInputLayout;

    @NonNull

    public final MaterialButton submitButton;

    public AccountFormBinding(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.textfield.TextInputEditText primaryInput, androidx.appcompat.widget.AppCompatImageView clearIcon, com.google.android.material.textfield.TextInputLayout primaryInputLayout, androidx.appcompat.widget.AppCompatTextView primaryLabel, com.google.android.material.textfield.TextInputEditText secondaryInput, androidx.appcompat.widget.AppCompatTextView secondaryLabel, com.google.android.material.textfield.TextInputLayout secondaryInputLayout, com.google.android.material.textfield.TextInputEditText tertiaryInput, com.google.android.material.textfield.TextInputLayout tertiaryInputLayout, com.google.android.material.textfield.TextInputEditText quaternaryInput, androidx.appcompat.widget.AppCompatTextView quaternaryLabel, com.google.android.material.textfield.TextInputLayout quaternaryInputLayout, com.google.android.material.textfield.TextInputEditText quinaryInput, androidx.appcompat.widget.AppCompatTextView quinaryLabel, com.google.android.material.textfield.TextInputLayout quinaryInputLayout, com.google.android.material.button.MaterialButton submitButton) {

        super(_bindingComponent, _root, _localFieldCount);

        this.primaryInput = primaryInput;

        this.clearIcon = clearIcon;

        this.primaryInputLayout = primaryInputLayout;

        this.primaryLabel = primaryLabel;

        this.secondaryInput = secondaryInput;

        this.secondaryLabel = secondaryLabel;

        this.secondaryInputLayout = secondaryInputLayout;

        this.tertiaryInput = tertiaryInput;

        this.tertiaryInputLayout = tertiaryInputLayout;

        this.quaternaryInput = quaternaryInput;

        this.quaternaryLabel = quaternaryLabel;

        this.quaternaryInputLayout = quaternaryInputLayout;

        this.quinaryInput = quinaryInput;

        this.quinaryLabel = quinaryLabel;

        this.quinaryInputLayout = quinaryInputLayout;

        this.submitButton = submitButton;
    }

    /**
     * Public and mutable, so a direct write calls no setter and nothing records the change;
     * setFormState is the route that reaches the subclass.
     */
    public ActionListener formState;

    public abstract void setFormState(@Nullable ActionListener formState);

    /**
     * Boxed, so it has three states: true, false and null.
     */
    public Boolean validFlag;

    public abstract void setValidFlag(@Nullable Boolean validFlag);

    public String addressText;

    public abstract void setAddressText(@Nullable String addressText);

    /**
     * The field starts as null, so this returns null until a value has been stored.
     */
    @Nullable

    public String getAddressText() {

        return addressText;
    }

    public String emailText;

    public abstract void setEmailText(@Nullable String emailText);

    @Nullable

    public String getEmailText() {

        return emailText;
    }

    public String codeText;

    public abstract void setCodeText(@Nullable String codeText);

    @Nullable

    public String getCodeText() {

        return codeText;
    }

    public String phoneText;

    public abstract void setPhoneText(@Nullable String phoneText);

    @Nullable

    public String getPhoneText() {

        return phoneText;
    }

    /**
     * No getter exists for this value, so callers read the public field to get the entered
     * password.
     */
    public String passwordText;

    public abstract void setPasswordText(@Nullable String passwordText);

    public String nameText;

    public abstract void setNameText(@Nullable String nameText);

    @Nullable

    public String getNameText() {

        return nameText;
    }

    /**
     * Like validFlag, a boxed Boolean that stays null until a value is set.
     */
    public Boolean agreedFlag;

    public abstract void setAgreedFlag(@Nullable Boolean agreedFlag);
}
