/*
 * Binds a login screen made of a root LinearLayout, a content ConstraintLayout, three buttons and
 * three included bindings, driven by a LoginViewModel, a ReloadListener and a text string. Typed
 * setters and observed live data set bits in mDirtyFlags. executeBindings takes and clears those
 * bits, re-reads only the live data whose bits are set, pushes the values into views and included
 * bindings, then runs the included bindings' own passes. Inverse listeners copy edits from
 * socialLoginLayout back into the view model, and the three ClickHandler ids route button taps to
 * view model calls through handleClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.login.signup.ReloadListener;
import callback.ClickHandler;
import com.google.android.material.button.MaterialButton;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.login.LoginViewModel;
import ui.adapters.ViewExtensionsKt;

public class LoginFragmentBinding2 extends LoginFragmentBinding implements ClickHandler.Listener {
    /**
     * Twelve slots, one per entry of the bindings array. The static block records which included
     * layouts sit inside slots 0 and 1.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(12);
    @Nullable
    public static final SparseIntArray viewIdMap;

    /**
     * Holds the inverse listener last installed on socialLoginLayout for the id text. It is null
     * until the first pass stores idListener here, and later passes hand it over as the previous
     * listener.
     */
    public InverseBindingListener idChangedListener;

    /**
     * Previous listener for nameListener, recorded at the end of the first pass.
     */
    public InverseBindingListener nameChangedListener;

    /**
     * Previous listener for passwordListener, recorded at the end of the first pass.
     */
    public InverseBindingListener passwordChangedListener;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Set in the constructor to ClickHandler id 3 and installed on tertiaryButton during the first
     * pass.
     */
    @Nullable
    public final View.OnClickListener forgotPasswordClickListener;

    /**
     * ClickHandler id 1, installed on primaryButton during the first pass.
     */
    @Nullable
    public final View.OnClickListener loginClickListener;

    /**
     * ClickHandler id 2, installed on secondaryButton during the first pass.
     */
    @Nullable
    public final View.OnClickListener signUpClickListener;

    /**
     * Copies the email text of socialLoginLayout into the view model's login id source. If the
     * view model or the source is null, the edit is dropped. The forward direction is bit 0x2 in
     * executeBindings, which sends the login id through setAddressText.
     */
    public ViewDataBinding.PropertyChangedInverseListener idListener = new ViewDataBinding.PropertyChangedInverseListener(14) {
        @Override
        public void onChange() {
            String str = LoginFragmentBinding2.this.socialLoginLayout.getEmailText();
            LoginViewModel loginViewModel = LoginFragmentBinding2.this.mViewModel;
            if (loginViewModel != null) {
                MutableLiveData<String> loginId = loginViewModel.getLoginIdSource();
                if (loginId != null)
                    loginId.setValue(str);
            }
        }
    };

    /**
     * Local field n sets bit 1 << n, giving bits 0x1 to 0x200 for the ten fields. Bit 0x400 marks
     * the listener, 0x800 the view model, 0x1000 the text, and 0x2000 a full pass from
     * invalidateAll. The field starts as all ones, so the binding reads as pending until the
     * constructor's invalidateAll sets it to 0x2000.
     */
    public long mDirtyFlags = -1L;

    /**
     * Copies the address text back into the secondary credential source. The forward direction,
     * bit 0x40, sends that source to setPasswordText.
     */
    public ViewDataBinding.PropertyChangedInverseListener nameListener = new ViewDataBinding.PropertyChangedInverseListener(5) {
        @Override
        public void onChange() {
            String str = LoginFragmentBinding2.this.socialLoginLayout.getAddressText();
            LoginViewModel loginViewModel = LoginFragmentBinding2.this.mViewModel;
            if (loginViewModel != null) {
                MutableLiveData<String> secondaryCredential = loginViewModel.getSecondaryCredentialSource();
                if (secondaryCredential != null)
                    secondaryCredential.setValue(str);
            }
        }
    };

    /**
     * Reads passwordText as a field rather than through a getter and stores it in the password
     * source. The forward direction, bit 0x200, sends that source through setPhoneText.
     */
    public ViewDataBinding.PropertyChangedInverseListener passwordListener = new ViewDataBinding.PropertyChangedInverseListener(41) {
        @Override
        public void onChange() {
            String str = LoginFragmentBinding2.this.socialLoginLayout.passwordText;
            LoginViewModel loginViewModel = LoginFragmentBinding2.this.mViewModel;
            if (loginViewModel != null) {
                MutableLiveData<String> password = loginViewModel.getPasswordSource();
                if (password != null)
                    password.setValue(str);
            }
        }
    };

    @NonNull
    public final LinearLayout rootLayout;

    static {
        // Slot 0, the root, includes toolbar_login at slot 5. Slot 1, the content layout, includes
        // two layouts at slots 6 and 7. Slots 2 to 4, the buttons, are not in viewIdMap;
        // mapBindings finds them through their layout tags, and the constructor then clears those
        // tags.
        includes.setIncludes(0, new String[]{"toolbar_login"}, new int[]{5}, new int[]{R.layout.toolbar_login});
        includes.setIncludes(1, new String[]{"signup_and_login_sns", "signup_and_login_id"}, new int[]{6, 7}, new int[]{R.layout.signup_and_login_sns, R.layout.signup_and_login_id});
        // Plain views matched by id only, in slots 8 to 11.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.border_left, 8);
        viewIdMap.put(R.id.or, 9);
        viewIdMap.put(R.id.border_right, 10);
        viewIdMap.put(R.id.register_caution_login, 11);
    }

    public LoginFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, covering indexes 0 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIdMap));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes local fields 0 to 9 to handlers that each set bit 1 << id. Id 0 leaves the switch
        // and reaches the call after it. Any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            default:
                return false;
            case 9:
                return onChangeNameValid((MutableLiveData<String>) object, fieldId);
            case 8:
                return onChangeLoading((LiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeNameText((LiveData<String>) object, fieldId);
            case 6:
                return onChangeErrorText((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeSnsLogin((DialogButtonsBinding) object, fieldId);
            case 4:
                return onChangeSubmitEnabled((LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeIdInput((AccountFormBinding) object, fieldId);
            case 2:
                return onChangeToolbar((ToolbarBinding2) object, fieldId);
            case 1:
                return onChangePasswordText((MutableLiveData<String>) object, fieldId);
            case 0:
                break;
        }
        return onChangeIdValid((LiveData<Boolean>) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Included bindings observe live data of their own, so each gets the same lifecycle owner
        // as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.footerLayout.setLifecycleOwner(lifecycleOwner);
        this.progressLayout.setLifecycleOwner(lifecycleOwner);
        this.socialLoginLayout.setLifecycleOwner(lifecycleOwner);
    }

    // Source ids match the ClickHandler instances created in the constructor.
    @Override
    public final void handleClick(int sourceId, View view) {
        // Id 1 (primaryButton) shows the Twitter login error, 2 (secondaryButton) the sign-up
        // error, and 3 (tertiaryButton) the nickname input. Any other id, or a null view model,
        // does nothing.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3)
                    return;
                LoginViewModel loginViewModel = this.mViewModel;
                if (loginViewModel != null)
                    loginViewModel.showNicknameInput();
                return;
            }
            LoginViewModel loginViewModel = this.mViewModel;
            if (loginViewModel != null)
                loginViewModel.showSignUpError();
            return;
        }
        LoginViewModel loginViewModel = this.mViewModel;
        if (loginViewModel != null)
            loginViewModel.showTwitterLoginError();
    }

    @Override
    public void setListener(@Nullable ReloadListener listener) {
        // Stores the listener, sets bit 0x400 under the lock, and requests a rebind. The next pass
        // hands the listener to footerLayout.setViewModel.
        this.mHandler = listener;
        synchronized (this) {
            this.mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setLoginViewModel(@Nullable LoginViewModel loginViewModel) {
        // Bit 0x800 is in every view-model mask. A new view model therefore makes the next pass
        // re-read and re-register all seven live data slots and push every view-model value.
        this.mViewModel = loginViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void setText(@Nullable String text) {
        // Bit 0x1000 makes the next pass call footerLayout.setTitle with the new text.
        this.mText = text;
        synchronized (this) {
            this.mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    public final boolean onChangeIdInput(AccountFormBinding binding, int fieldId) {
        // A fieldId of 0 means the whole object changed, and only then is the bit set and true
        // returned to ask for a rebind. No step in executeBindings tests bit 0x8; the pass still
        // runs the included bindings' own passes.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSnsLogin(DialogButtonsBinding binding, int fieldId) {
        // Local field 5 sets bit 0x20, which, like 0x8, only leads to the included bindings'
        // passes.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeToolbar(ToolbarBinding2 binding, int fieldId) {
        // Local field 2 sets bit 0x4, which, like 0x8, only leads to the included bindings'
        // passes.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeNameText(LiveData<String> liveData, int fieldId) {
        // Bit 0x80 makes the next pass re-read registration slot 7 (getTwitterToken) and call
        // setNameText.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeErrorText(MutableLiveData<String> liveData, int fieldId) {
        // Bit 0x40 makes the next pass re-read slot 6 (the secondary credential source) and call
        // setPasswordText.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangePasswordText(MutableLiveData<String> liveData, int fieldId) {
        // Bit 0x2 makes the next pass re-read slot 1 (the login id source) and call
        // setAddressText.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeIdValid(LiveData<Boolean> liveData, int fieldId) {
        // Bit 0x1 makes the next pass re-read slot 0 (getRememberAccount) and pass the value to
        // footerLayout.setEnabled.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeNameValid(MutableLiveData<String> liveData, int fieldId) {
        // Bit 0x200 makes the next pass re-read slot 9 (the password source) and call
        // setPhoneText.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubmitEnabled(LiveData<Boolean> liveData, int fieldId) {
        // Bit 0x10 makes the next pass re-read slot 4 (getRememberId) and call setAgreedFlag.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeLoading(LiveData<Boolean> liveData, int fieldId) {
        // Bit 0x100 makes the next pass re-read slot 8 (getRememberPassword) and set the
        // visibility of tertiaryButton.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags under the lock, so a bit set during this pass is kept for the
        // next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Local copies give this pass one consistent set of variables even if a setter runs
        // meanwhile.
        ReloadListener reloadListener = this.mHandler;
        LoginViewModel loginViewModel = this.mViewModel;
        String text = this.mText;
        // 0x2400 is the listener bit plus the full-pass bit.
        long listenerDirty = 0x2400L & dirtyFlags;
        String secondaryCredential;
        String twitterToken;
        String password;
        Boolean rememberAccount;
        Boolean rememberId;
        String loginId;
        boolean rememberPassword;
        // Any change to the view model or one of its observed live data values
        if ((0x2bd3L & dirtyFlags) != 0L) {
            // Each block re-reads its live data only when its own bit, the view model bit 0x800 or
            // the full-pass bit 0x2000 is set. For example, a change in slot 6 sets 0x40, which
            // passes only the 0x2840 test.
            if ((dirtyFlags & 0x2801L) != 0L) {
                LiveData<Boolean> rememberAccountLiveData;
                if (loginViewModel != null) {
                    rememberAccountLiveData = loginViewModel.getRememberAccount();
                } else {
                    rememberAccountLiveData = null;
                }
                // Moves the slot 0 observation onto the current live data; null removes it, so a
                // cleared view model stops updates from the old one.
                updateLiveDataRegistration(0, rememberAccountLiveData);
                if (rememberAccountLiveData != null) {
                    rememberAccount = rememberAccountLiveData.getValue();
                } else {
                    rememberAccount = null;
                }
            } else {
                rememberAccount = null;
            }
            if ((dirtyFlags & 0x2802L) != 0L) {
                LiveData<String> loginIdLiveData;
                if (loginViewModel != null) {
                    loginIdLiveData = loginViewModel.getLoginIdSource();
                } else {
                    loginIdLiveData = null;
                }
                updateLiveDataRegistration(1, loginIdLiveData);
                if (loginIdLiveData != null) {
                    loginId = loginIdLiveData.getValue();
                } else {
                    loginId = null;
                }
            } else {
                loginId = null;
            }
            if ((dirtyFlags & 0x2810L) != 0L) {
                LiveData<Boolean> rememberIdLiveData;
                if (loginViewModel != null) {
                    rememberIdLiveData = loginViewModel.getRememberId();
                } else {
                    rememberIdLiveData = null;
                }
                updateLiveDataRegistration(4, rememberIdLiveData);
                if (rememberIdLiveData != null) {
                    rememberId = rememberIdLiveData.getValue();
                } else {
                    rememberId = null;
                }
            } else {
                rememberId = null;
            }
            if ((dirtyFlags & 0x2840L) != 0L) {
                LiveData<String> secondaryCredentialLiveData;
                if (loginViewModel != null) {
                    secondaryCredentialLiveData = loginViewModel.getSecondaryCredentialSource();
                } else {
                    secondaryCredentialLiveData = null;
                }
                updateLiveDataRegistration(6, secondaryCredentialLiveData);
                if (secondaryCredentialLiveData != null) {
                    secondaryCredential = secondaryCredentialLiveData.getValue();
                } else {
                    secondaryCredential = null;
                }
            } else {
                secondaryCredential = null;
            }
            if ((dirtyFlags & 0x2880L) != 0L) {
                LiveData<String> twitterTokenLiveData;
                if (loginViewModel != null) {
                    twitterTokenLiveData = loginViewModel.getTwitterToken();
                } else {
                    twitterTokenLiveData = null;
                }
                updateLiveDataRegistration(7, twitterTokenLiveData);
                if (twitterTokenLiveData != null) {
                    twitterToken = twitterTokenLiveData.getValue();
                } else {
                    twitterToken = null;
                }
            } else {
                twitterToken = null;
            }
            if ((dirtyFlags & 0x2900L) != 0L) {
                LiveData<Boolean> rememberPasswordLiveData;
                if (loginViewModel != null) {
                    rememberPasswordLiveData = loginViewModel.getRememberPassword();
                } else {
                    rememberPasswordLiveData = null;
                }
                updateLiveDataRegistration(8, rememberPasswordLiveData);
                // safeUnbox turns null into false, so a missing view model or value passes false
                // to setViewVisible.
                rememberPassword = ViewDataBinding.safeUnbox(rememberPasswordLiveData != null ? rememberPasswordLiveData.getValue() : null);
            } else {
                rememberPassword = false;
            }
            if ((dirtyFlags & 0x2a00L) != 0L) {
                LiveData<String> passwordLiveData;
                if (loginViewModel != null) {
                    passwordLiveData = loginViewModel.getPasswordSource();
                } else {
                    passwordLiveData = null;
                }
                updateLiveDataRegistration(9, passwordLiveData);
                if (passwordLiveData != null) {
                    password = passwordLiveData.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
        } else {
            // These defaults never reach a view. Every later view-model step tests a mask whose
            // bits all lie inside 0x2bd3, so none of those steps runs on this branch.
            rememberPassword = false;
            loginId = null;
            rememberId = null;
            secondaryCredential = null;
            twitterToken = null;
            password = null;
            rememberAccount = null;
        }
        long textDirty = dirtyFlags & 0x3000L;
        // 0x2000 is only set by invalidateAll, i.e. the first binding pass
        long initialDirty = dirtyFlags & 0x2000L;
        // Wires the click listeners, the three inverse listeners, the fixed false values and the
        // root insets padding. This happens on the first pass and after each invalidateAll.
        if (initialDirty != 0L) {
            this.primaryButton.setOnClickListener(this.loginClickListener);
            this.secondaryButton.setOnClickListener(this.signUpClickListener);
            // The old listener is null on the first pass. The new one is recorded only at the end
            // of this pass.
            ViewDataBinding.setBindingInverseListener(this.socialLoginLayout, this.idChangedListener, this.idListener);
            ViewDataBinding.setBindingInverseListener(this.socialLoginLayout, this.passwordChangedListener, this.passwordListener);
            this.socialLoginLayout.setValidFlag(Boolean.valueOf(false));
            ViewDataBinding.setBindingInverseListener(this.socialLoginLayout, this.nameChangedListener, this.nameListener);
            this.progressLayout.setEnabled(Boolean.valueOf(false));
            ViewExtensionsKt.applyInsetsPadding(this.rootLayout, false, true, false, false, true);
            this.tertiaryButton.setOnClickListener(this.forgotPasswordClickListener);
        }
        // Bit 0x2, or a new view model, pushes the login id into the address field.
        if ((dirtyFlags & 0x2802L) != 0L)
            this.socialLoginLayout.setAddressText(loginId);
        if ((dirtyFlags & 0x2800L) != 0L) {
            // Both included bindings receive the view model object itself, not a value read from
            // it.
            this.socialLoginLayout.setFormState(loginViewModel);
            this.progressLayout.setStatus(loginViewModel);
        }
        if ((dirtyFlags & 0x2a00L) != 0L)
            this.socialLoginLayout.setPhoneText(password);
        if ((dirtyFlags & 0x2880L) != 0L)
            this.socialLoginLayout.setNameText(twitterToken);
        if ((dirtyFlags & 0x2840L) != 0L)
            this.socialLoginLayout.setPasswordText(secondaryCredential);
        if ((dirtyFlags & 0x2810L) != 0L)
            this.socialLoginLayout.setAgreedFlag(rememberId);
        if ((dirtyFlags & 0x2900L) != 0L)
            ViewExtensionsKt.setViewVisible(this.tertiaryButton, rememberPassword);
        if (listenerDirty != 0L)
            this.footerLayout.setViewModel(reloadListener);
        if (textDirty != 0L)
            this.footerLayout.setTitle(text);
        if ((dirtyFlags & 0x2801L) != 0L)
            this.footerLayout.setEnabled(rememberAccount);
        // Recorded after installing, so a later full pass hands the same listener over as both old
        // and new.
        if (initialDirty != 0L) {
            this.idChangedListener = this.idListener;
            this.passwordChangedListener = this.passwordListener;
            this.nameChangedListener = this.nameListener;
        }
        // Included bindings run their own pending work only after their variables have been set
        // above.
        ViewDataBinding.executeBindingsOn(this.footerLayout);
        ViewDataBinding.executeBindingsOn(this.progressLayout);
        ViewDataBinding.executeBindingsOn(this.socialLoginLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // The binding is pending if any own bit is set; otherwise it asks each included binding in
        // turn.
        synchronized (this) {
            if (this.mDirtyFlags != 0L)
                return true;
        }
        if (this.footerLayout.hasPendingBindings())
            return true;
        if (this.progressLayout.hasPendingBindings())
            return true;
        return this.socialLoginLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2000 alone, a bit that every mask in executeBindings contains, so the next pass
            // refreshes everything. The included bindings are invalidated too.
            this.mDirtyFlags = 8192L;
        }
        this.footerLayout.invalidateAll();
        this.progressLayout.invalidateAll();
        this.socialLoginLayout.invalidateAll();
        requestRebind();
    }

    public LoginFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Ten local fields match ids 0 to 9 in onFieldChange. Each cast must match the slot
        // assigned in the static block.
        super(bindingComponent, root, 10, (View) bindings[8], (View) bindings[10], (MaterialButton) bindings[2], (MaterialButton) bindings[3], (AccountFormBinding) bindings[7], (DialogButtonsBinding) bindings[6], (MaterialButton) bindings[4], (AppCompatTextView) bindings[9], (AppCompatTextView) bindings[11], (ToolbarBinding2) bindings[5]);
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        // Makes this binding the container of each included binding.
        setContainedBinding(this.socialLoginLayout);
        setContainedBinding(this.progressLayout);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.tertiaryButton.setTag(null);
        setContainedBinding(this.footerLayout);
        setRootTag(root);
        // The click listeners are created before invalidateAll schedules the first pass, which
        // installs them on the buttons.
        this.forgotPasswordClickListener = new ClickHandler(this, 3);
        this.loginClickListener = new ClickHandler(this, 1);
        this.signUpClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }
}
