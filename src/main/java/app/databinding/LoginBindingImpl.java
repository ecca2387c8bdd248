/*
 * Binds a sign-in form that has five two-way text fields, a submit button, a loaded image, and
 * views whose visibility follows two flags. Each typed setter stores a string or flag, sets its
 * dirty bit, notifies observers and requests a rebind. executeBindings copies the fields, clears
 * the bits and refreshes only the views those bits reach. Edits flow back through five
 * InverseBindingListener fields that each call one setter, and the submit click reaches formState
 * through one ClickHandler. The watchers and the click listener are wired only on a full rebind,
 * so invalidateAll must have run once, as the constructor does.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import ui.adapters.ViewExtensionsKt;

public class LoginBindingImpl extends AccountFormBinding implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Four untagged views, two text views and two input layouts, are matched by id and placed
        // in slots 13 to 16, after the twelve tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(jp.obtarel.showroom.R.id.showroom_id_label, 13);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.showroom_id_layout, 14);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.password_label, 15);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.password_layout, 16);
    }

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @Nullable
    public final View.OnClickListener agreeClickListener;


    public LoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses seventeen slots: the root layout at 0, the tagged views at 1 to 12, and the
        // id-matched views at 13 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    public LoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputLayout) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (com.google.android.material.textfield.TextInputLayout) bindings[16]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (com.google.android.material.textfield.TextInputLayout) bindings[14]
            , (com.google.android.material.button.MaterialButton) bindings[11]
            );
        // Only the tagged views have their markers cleared here. The id-matched views in slots 13
        // to 16 keep their tags.
        this.primaryInput.setTag(null);
        this.clearIcon.setTag(null);
        this.primaryInputLayout.setTag(null);
        this.primaryLabel.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondaryInput.setTag(null);
        this.secondaryLabel.setTag(null);
        this.secondaryInputLayout.setTag(null);
        this.tertiaryInput.setTag(null);
        this.tertiaryInputLayout.setTag(null);
        this.quaternaryInput.setTag(null);
        this.quinaryInput.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // This binding is passed as the ClickHandler's listener with source id 1. The submit
        // button receives the handler on the first full rebind.
        agreeClickListener = new ClickHandler(this, 1);
        // Sets only bit 0x200. Every block in executeBindings includes that bit in its mask, so
        // the first pass refreshes every view and installs the watchers.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // This binding accepts no variable by id; callers must use the typed setters below.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setNameText(@Nullable java.lang.String NameText) {
        // Setter and field names differ. This setter stores into this.codeText, which executeBindings
        // reads as nameText and loads as the clearIcon image.
        this.codeText = NameText;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    public void setPasswordText(@Nullable java.lang.String PasswordText) {
        // Stored in this.addressText and shown in primaryInput. idWatcher calls this setter with that
        // field's text, so every edit requests another pass.
        this.addressText = PasswordText;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    @Override
    public void setAddressText(@Nullable java.lang.String AddressText) {
        // Stored in this.emailText and shown in quinaryInput; birthdayWatcher feeds edits back
        // here.
        this.emailText = AddressText;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setFormState(@Nullable app.login.signup.ActionListener FormState) {
        // No block tests bit 0x80. The click handler reads this.formState when the button is pressed,
        // so a new listener needs no rebind.
        this.formState = FormState;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }
    @Override
    public void setEmailText(@Nullable java.lang.String EmailText) {
        // Stored in this.phoneText and shown in secondaryInput; emailWatcher feeds edits back here.
        this.phoneText = EmailText;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setPhoneText(@Nullable java.lang.String PhoneText) {
        // Stored in this.passwordText and shown in quaternaryInput; nameWatcher feeds edits back here.
        this.passwordText = PhoneText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    @Override
    public void setCodeText(@Nullable java.lang.String CodeText) {
        // Stored in this.nameText and shown in tertiaryInput; passwordWatcher feeds edits back here.
        this.nameText = CodeText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(42);
        super.requestRebind();
    }
    @Override
    public void setValidFlag(@Nullable java.lang.Boolean ValidFlag) {
        // Bit 0x20 drives the visibility of two labels and two input layouts, and it also drives
        // the submit button text. A null flag counts as false once unboxed.
        this.validFlag = ValidFlag;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setAgreedFlag(@Nullable java.lang.Boolean AgreedFlag) {
        // Bit 0x4 shows or hides the image and the primary input layout together. A null flag
        // counts as false.
        this.agreedFlag = AgreedFlag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock lets a setter that runs during this
            // pass, such as one called from a text watcher, leave a fresh bit for the next pass.
            mDirtyFlags = 0;
        }
        // Local names do not match the fields they read; for example, passwordText holds
        // this.nameText.
        java.lang.String nameText = this.codeText;
        java.lang.String passwordText = this.nameText;
        java.lang.Boolean agreedFlag = this.agreedFlag;
        java.lang.String phoneText = this.phoneText;
        java.lang.String emailText = this.passwordText;
        java.lang.Boolean validFlag = this.validFlag;
        java.lang.String addressText = this.emailText;
        java.lang.String addressText1 = this.addressText;
        // These defaults are only read inside blocks whose masks match the block that assigns
        // them, so a skipped block never writes a default to a view.
        boolean agreedFlagValue = false;
        java.lang.String submitButtonText = null;
        boolean validFlagValue = false;

        if ((dirtyFlags & 0x204L) != 0) {
                // read agreedFlag
                agreedFlagValue = androidx.databinding.ViewDataBinding.safeUnbox(agreedFlag);
        }
        // For example, setValidFlag(true) sets 0x20. The next pass unboxes true, gives the button
        // the L_AGREEMENT_TERMS_AND_SIGN_UP string resource, and shows the two labels and two
        // input layouts. With false or null, the button gets L_LOGIN and those views are hidden.
        if ((dirtyFlags & 0x220L) != 0) {
                // read validFlag
                validFlagValue = androidx.databinding.ViewDataBinding.safeUnbox(validFlag);
            if((dirtyFlags & 0x220L) != 0) {
                if(validFlagValue) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }

                // read validFlag ? L_AGREEMENT_TERMS_AND_SIGN_UP : L_LOGIN
                submitButtonText = ((validFlagValue) ? (this.submitButton.getResources().getString(jp.obtarel.showroom.R.string.L_AGREEMENT_TERMS_AND_SIGN_UP)) : (this.submitButton.getResources().getString(jp.obtarel.showroom.R.string.L_LOGIN)));
        }
        // TextViewBindingAdapter.setText leaves the view alone when the new text matches what it
        // already shows. Because of that, the round trip from watcher to setter does not rewrite
        // the field the user is typing in.
        if ((dirtyFlags & 0x300L) != 0) {
            TextViewBindingAdapter.setText(this.primaryInput, addressText1);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Only the after-change slot of each watcher is filled. These calls run on a full
            // rebind only, so the watchers are set up after construction and again after each
            // invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.primaryInput, null, null, null, idWatcher);
            TextViewBindingAdapter.setTextWatcher(this.secondaryInput, null, null, null, emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.tertiaryInput, null, null, null, passwordWatcher);
            TextViewBindingAdapter.setTextWatcher(this.quaternaryInput, null, null, null, nameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.quinaryInput, null, null, null, birthdayWatcher);

            this.submitButton.setOnClickListener(agreeClickListener);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // Runs on bit 0x4 or a full rebind; the agreed flag shows or hides the image and the
            // primary input layout together.
            ViewExtensionsKt.setVisible(this.clearIcon, agreedFlagValue);
            ViewExtensionsKt.setVisible(this.primaryInputLayout, agreedFlagValue);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // Refreshes on bit 0x1 or a full rebind. A null string from an unset field is passed
            // to loadImage as it is.
            ViewExtensionsKt.loadImage(this.clearIcon, nameText, null);
        }
        if ((dirtyFlags & 0x220L) != 0) {
            ViewExtensionsKt.setVisible(this.primaryLabel, validFlagValue);
            ViewExtensionsKt.setVisible(this.secondaryLabel, validFlagValue);
            ViewExtensionsKt.setVisible(this.secondaryInputLayout, validFlagValue);
            ViewExtensionsKt.setVisible(this.tertiaryInputLayout, validFlagValue);
            TextViewBindingAdapter.setText(this.submitButton, submitButtonText);
        }
        // Each remaining input refreshes on its own setter's bit plus the full-rebind bit. For
        // example, after only setEmailText the dirty value is 0x8, so only the 0x208 block runs
        // and secondaryInput gets the new text.
        if ((dirtyFlags & 0x208L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryInput, phoneText);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            TextViewBindingAdapter.setText(this.tertiaryInput, passwordText);
        }
        if ((dirtyFlags & 0x210L) != 0) {
            TextViewBindingAdapter.setText(this.quaternaryInput, emailText);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            TextViewBindingAdapter.setText(this.quinaryInput, addressText);
        }
    }
    /**
     * Reads formState into a local once and calls onRetry only when it is set, so a press with a
     * null formState does nothing. sourceId is ignored because the submit button is the only click
     * source.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // formState
        app.login.signup.ActionListener formState = this.formState;
        // formState != null
        boolean formStateJavaLangObjectNull = false;

        formStateJavaLangObjectNull = (formState) != (null);
        if (formStateJavaLangObjectNull) {
            formState.onRetry();
        }
    }
    // Each watcher pushes the edited text back into its bound variable
    public androidx.databinding.InverseBindingListener idWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // getTextString reads the field's current text as a String. The setter then sets that
            // field's dirty bit, so one keystroke leads to a rebind whose setText call sees the
            // same text and changes nothing.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.primaryInput);
            LoginBindingImpl binding = LoginBindingImpl.this;
            java.lang.String oldValue = binding.addressText;
            if (binding != null) {
                binding.setPasswordText(callbackArg_0);
            }
        }
    };
    public androidx.databinding.InverseBindingListener emailWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads secondaryInput and calls setEmailText, which marks bit 0x8.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.secondaryInput);
            LoginBindingImpl binding = LoginBindingImpl.this;
            java.lang.String oldValue = binding.phoneText;
            if (binding != null) {
                binding.setEmailText(callbackArg_0);
            }
        }
    };
    public androidx.databinding.InverseBindingListener passwordWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads tertiaryInput and calls setCodeText, which marks bit 0x2.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.tertiaryInput);
            LoginBindingImpl binding = LoginBindingImpl.this;
            java.lang.String oldValue = binding.nameText;
            if (binding != null) {
                binding.setCodeText(callbackArg_0);
            }
        }
    };
    public androidx.databinding.InverseBindingListener nameWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads quaternaryInput and calls setPhoneText, which marks bit 0x10.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.quaternaryInput);
            LoginBindingImpl binding = LoginBindingImpl.this;
            java.lang.String oldValue = binding.passwordText;
            if (binding != null) {
                binding.setPhoneText(callbackArg_0);
            }
        }
    };
    public androidx.databinding.InverseBindingListener birthdayWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads quinaryInput and calls setAddressText, which marks bit 0x40.
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(LoginBindingImpl.this.quinaryInput);
            LoginBindingImpl binding = LoginBindingImpl.this;
            java.lang.String oldValue = binding.emailText;
            if (binding != null) {
                binding.setAddressText(callbackArg_0);
            }
        }
    };
    // Dirty bits: 0x1 setNameText, 0x2 setCodeText, 0x4 setAgreedFlag, 0x8 setEmailText,
    // 0x10 setPhoneText, 0x20 setValidFlag, 0x40 setAddressText, 0x80 setFormState,
    // 0x100 setPasswordText, 0x200 full rebind
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
