/*
 * Connects a sign-up screen to a SignUpViewModel through two child bindings, an included toolbar
 * (header) and an included account form (idInput), plus a submit button. executeBindings reads
 * four LiveData strings from the view model, keeps an observer on each and pushes the values into
 * the form. Four inverse listeners copy the form's edits back into those LiveData objects. Setters
 * and LiveData changes mark bits in dirtyFlags, and each pass updates only the targets whose mask
 * matches, then runs both children's pending bindings. A lifecycle owner must be set for the
 * LiveData observers to deliver changes, and setLifecycleOwner passes it on to both children.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;

import app.callback.ClickHandler;
import app.login.signup.ReloadListener;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.login.SignUpViewModel;

public class SignupLoginBinding extends FragmentSignupIdBinding implements ClickHandler.Listener {

    @Nullable
    public static final IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Five slots: the view in slot 0 includes toolbar_login, bound into slot 3, and the view
        // in slot 1 includes signup_and_login_id, bound into slot 4.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(
                0,
                new String[]{"toolbar_login"},
                new int[]{3},
                new int[]{R.layout.toolbar_login});
        sIncludes.setIncludes(
                1,
                new String[]{"signup_and_login_id"},
                new int[]{4},
                new int[]{R.layout.signup_and_login_id});
        sViewsWithIds = null;
    }

    /**
     * Created in the constructor as a ClickHandler with id 1 and attached to the submit button on
     * a full pass; onClick ignores the id and calls showIdSignUp.
     */
    @Nullable
    public final View.OnClickListener loginClickListener;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final ScrollView scrollView;
    // inverse binding
    public PropertyChangedInverseListener emailListener = new PropertyChangedInverseListener(14) {
        // When the form reports that property 14 changed, copies its email text into the view
        // model's getIdInput LiveData; without a view model or LiveData the edit is dropped.
        @Override
        public void onChange() {
            String idInputEmailText = idInput.getEmailText();
            SignUpViewModel viewModel = SignupLoginBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> idInputNicknameInput = viewModel.getIdInput();
                if (idInputNicknameInput != null) {
                    idInputNicknameInput.setValue(idInputEmailText);
                }
            }
        }
    };
    public PropertyChangedInverseListener passwordListener = new PropertyChangedInverseListener(35) {
        // Fires on form property 35 and writes the form's phone text into getNicknameInput, with
        // the same null guards.
        @Override
        public void onChange() {
            String idInputPhoneText = idInput.getPhoneText();
            SignUpViewModel viewModel = SignupLoginBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> idInputNicknameInput = viewModel.getNicknameInput();
                if (idInputNicknameInput != null) {
                    idInputNicknameInput.setValue(idInputPhoneText);
                }
            }
        }
    };
    public PropertyChangedInverseListener idListener = new PropertyChangedInverseListener(41) {
        // Fires on form property 41 and writes the form's passwordText field into
        // getPasswordInput.
        @Override
        public void onChange() {
            String idInputPasswordText = idInput.passwordText;
            SignUpViewModel viewModel = SignupLoginBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> idInputPasswordInput = viewModel.getPasswordInput();
                if (idInputPasswordInput != null) {
                    idInputPasswordInput.setValue(idInputPasswordText);
                }
            }
        }
    };
    public PropertyChangedInverseListener nameListener = new PropertyChangedInverseListener(42) {
        // Fires on form property 42 and writes the form's name text into getEmailInput.
        @Override
        public void onChange() {
            String idInputNameText = idInput.getNameText();
            SignUpViewModel viewModel = SignupLoginBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> idInputEmailInput = viewModel.getEmailInput();
                if (idInputEmailInput != null) {
                    idInputEmailInput.setValue(idInputNameText);
                }
            }
        }
    };
    /**
     * Holds the listener last registered on the form for each inverse binding, so
     * setBindingInverseListener can remove it before adding the current one; each stays null until
     * the first full pass ends.
     */
    public InverseBindingListener emailObserverCache;
    public InverseBindingListener passwordObserverCache;
    public InverseBindingListener idObserverCache;
    public InverseBindingListener nameObserverCache;
    /**
     * Bits 0x1, 0x8, 0x10 and 0x20 stand for the LiveData at registration slots 0, 3, 4 and 5; 0x2
     * and 0x4 stand for the form and toolbar children; 0x40 is formState, 0x80 viewModel, 0x100
     * userId and 0x200 a full refresh.
     */
    public long dirtyFlags = -1L;

    public SignupLoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots hold the content layout, the scroll view, the submit button and the two
        // included child bindings.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SignupLoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six local field ids, 0 to 5, can be observed; onFieldChange dispatches on that id.
        super(bindingComponent, root, 6,
                (AccountFormBinding) bindings[4],
                (MaterialButton) bindings[2],
                (ToolbarBinding2) bindings[3]
        );
        // Registers the form as a contained binding, so its rebind requests are routed through
        // this binding.
        this.setContainedBinding(this.idInput);
        this.contentLayout = (LinearLayout) bindings[0];
        this.contentLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.submitButton.setTag(null);
        this.setContainedBinding(this.header);
        setRootTag(root);
        // The handler calls back into onClick with id 1.
        loginClickListener = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A child with its own pending changes also counts, since executeBindings flushes both
        // children.
        if (header.hasPendingBindings()) {
            return true;
        }
        if (idInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x200, which every mask in executeBindings includes, and
            // invalidates both children as well.
            dirtyFlags = 512L;
        }
        header.invalidateAll();
        idInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // localFieldId matches the slot given to updateLiveDataRegistration: 0 is getIdInput, 3
        // getPasswordInput, 4 getEmailInput and 5 getNicknameInput, while 1 and 2 carry the form
        // and toolbar bindings.
        switch (localFieldId) {
            case 0:
                return onChangeEmailText((MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeSignupLogin((AccountFormBinding) object, fieldId);
            case 2:
                return onChangeToolbarLogin((ToolbarBinding2) object, fieldId);
            case 3:
                return onChangeNameText((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeIdText((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangePasswordText((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbarLogin(ToolbarBinding2 ToolbarLogin, int fieldId) {
        // Only fieldId 0, the library's all-properties id, marks a bit; returning true lets the
        // caller schedule a rebind. Bit 0x4 is in no mask of executeBindings, so a toolbar change
        // leads only to the pass that ends by flushing the children.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEmailText(MutableLiveData<String> EmailText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // A new value in the getIdInput LiveData sets 0x1, which selects the
                // setAddressText path.
                dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNameText(MutableLiveData<String> NameText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Registration 3 is the getPasswordInput LiveData, and 0x8 selects the
                // setPhoneText path.
                dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeIdText(MutableLiveData<String> IdText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Registration 4 is getEmailInput, and 0x10 selects setCodeText.
                dirtyFlags |= 16L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangePasswordText(MutableLiveData<String> PasswordText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Registration 5 is getNicknameInput, and 0x20 selects setEmailText.
                dirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSignupLogin(AccountFormBinding idInput, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 0x2 from the form child matches no mask, just like the toolbar bit.
                dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so changes that arrive during the pass mark bits
            // for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ReloadListener formState = this.formState;
        SignUpViewModel viewModel = this.viewModel;
        java.lang.String title = this.userId;
        java.lang.String idInputNicknameInput = null;
        java.lang.String idInputIdInput;
        java.lang.String idInputEmailInput;
        java.lang.String idInputPasswordInput;

        // 0x2b9 is the union of the four LiveData masks, and each mask combines the full refresh
        // 0x200, viewModel 0x80 and one LiveData bit. Example: setViewModel sets only 0x80, so all
        // four LiveData are fetched from the new view model and their observers move to it.
        if ((dirtyFlags & 0x2b9L) != 0) {
            if ((dirtyFlags & 0x281L) != 0) {
                LiveData<String> viewModelIdInput;
                if (viewModel != null) {
                    viewModelIdInput = viewModel.getIdInput();
                } else {
                    viewModelIdInput = null;
                }
                // Moves the slot-0 observer to this LiveData; passing null drops the observer, so
                // a null view model stops updates.
                updateLiveDataRegistration(0, viewModelIdInput);
                if (viewModelIdInput != null) {
                    idInputIdInput = viewModelIdInput.getValue();
                } else {
                    idInputIdInput = null;
                }
            } else {
                idInputIdInput = null;
            }
            // Example: a change in getPasswordInput gives bits 0x8, so only this branch and the
            // matching setPhoneText below run. The other values stay null, but their setters are
            // skipped because they use the same masks.
            if ((dirtyFlags & 0x288L) != 0) {
                LiveData<String> viewModelPasswordInput;
                if (viewModel != null) {
                    viewModelPasswordInput = viewModel.getPasswordInput();
                } else {
                    viewModelPasswordInput = null;
                }
                updateLiveDataRegistration(3, viewModelPasswordInput);
                if (viewModelPasswordInput != null) {
                    idInputPasswordInput = viewModelPasswordInput.getValue();
                } else {
                    idInputPasswordInput = null;
                }
            } else {
                idInputPasswordInput = null;
            }
            if ((dirtyFlags & 0x290L) != 0) {
                LiveData<String> viewModelEmailInput;
                if (viewModel != null) {
                    viewModelEmailInput = viewModel.getEmailInput();
                } else {
                    viewModelEmailInput = null;
                }
                updateLiveDataRegistration(4, viewModelEmailInput);
                if (viewModelEmailInput != null) {
                    idInputEmailInput = viewModelEmailInput.getValue();
                } else {
                    idInputEmailInput = null;
                }
            } else {
                idInputEmailInput = null;
            }
            if ((dirtyFlags & 0x2a0L) != 0) {
                LiveData<String> viewModelNicknameInput;
                if (viewModel != null) {
                    viewModelNicknameInput = viewModel.getNicknameInput();
                } else {
                    viewModelNicknameInput = null;
                }
                updateLiveDataRegistration(5, viewModelNicknameInput);
                if (viewModelNicknameInput != null) {
                    // No else branch is needed because this value was declared null.
                    idInputNicknameInput = viewModelNicknameInput.getValue();
                }
            }
        } else {
            idInputIdInput = null;
            idInputNicknameInput = null;
            idInputPasswordInput = null;
            idInputEmailInput = null;
        }
        if ((dirtyFlags & 0x281L) != 0) {
            this.idInput.setAddressText(idInputIdInput);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Full pass only: swaps each inverse listener on the form, removing the cached one
            // first, then sets the fixed valid and agreed flags, the window-insets padding and the
            // submit click listener.
            ViewDataBinding.setBindingInverseListener(this.idInput, emailObserverCache, emailListener);
            ViewDataBinding.setBindingInverseListener(this.idInput, passwordObserverCache, passwordListener);
            ViewDataBinding.setBindingInverseListener(this.idInput, idObserverCache, idListener);
            ViewDataBinding.setBindingInverseListener(this.idInput, nameObserverCache, nameListener);
            this.idInput.setValidFlag(Boolean.TRUE);
            this.idInput.setAgreedFlag(Boolean.FALSE);
            ui.adapters.ViewExtensionsKt.applyWindowInsetsPadding(this.contentLayout, false, true, false, false, true);
            this.submitButton.setOnClickListener(this.loginClickListener);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            // The form receives the whole view model whenever the view model changes or a full
            // refresh runs.
            this.idInput.setFormState(viewModel);
        }
        if ((dirtyFlags & 0x2a0L) != 0) {
            // Each form setter runs under the same mask as the LiveData read that produced its
            // value, so a null from a skipped read is never written.
            this.idInput.setEmailText(idInputNicknameInput);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            this.idInput.setPhoneText(idInputPasswordInput);
        }
        if ((dirtyFlags & 0x290L) != 0) {
            this.idInput.setCodeText(idInputEmailInput);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            // The header's view model is the formState object and its title is userId; each
            // updates only on its own bit or on a full refresh.
            this.header.setViewModel(formState);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            this.header.setTitle(title);
        }
        if ((dirtyFlags & 0x200L) != 0) {
            // Cached after the swap, so the next full pass can remove these exact instances.
            this.emailObserverCache = emailListener;
            this.passwordObserverCache = passwordListener;
            this.idObserverCache = idListener;
            this.nameObserverCache = nameListener;
        }
        // Runs every pass, so pending changes in the children are applied in the same pass, after
        // their inputs above were set.
        ViewDataBinding.executeBindingsOn(this.header);
        ViewDataBinding.executeBindingsOn(this.idInput);
    }

    @Override
    public final void onClick(int id, View view) {
        // The click id is not checked, and a null view model makes the click do nothing.
        SignUpViewModel viewModel = SignupLoginBinding.this.viewModel;
        if (viewModel != null) {
            viewModel.showIdSignUp();
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The children get the same owner, so their own LiveData observers follow this screen's
        // lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
        this.idInput.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setFormState(@Nullable ReloadListener FormState) {
        this.formState = FormState;
        synchronized (this) {
            // 0x40 is matched only by the header mask 0x240.
            dirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(56);
        super.requestRebind();
    }

    @Override
    public void setUserId(@Nullable java.lang.String UserId) {
        this.userId = UserId;
        synchronized (this) {
            // 0x100 is matched only by the title mask 0x300.
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(57);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SignUpViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized (this) {
            // 0x80 is in every mask that depends on the view model: all four LiveData reads and
            // the form's setFormState.
            dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

}
