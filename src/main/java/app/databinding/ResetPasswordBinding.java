/*
 * Two-way binds an email field to the MutableLiveData returned by
 * ForgotAccountViewModel.getEmailInput, and sends submit clicks to sendClick on the view model.
 * Setting the view model marks bit 0x2, a change in the observed LiveData arrives through
 * onFieldChange as local field 0 and marks 0x1, and invalidateAll marks 0x4. executeBindings
 * re-registers the LiveData and copies its value into emailInput; on a full pass it also installs
 * the text watcher and the click listener. Typing flows back through
 * emailInputandroidTextAttrChanged, which writes the field's text into the same LiveData.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.ClickHandler;
import jp.obtarel.showroom.R;

public class ResetPasswordBinding extends DialogForgotAccountBinding implements ClickHandler.Listener {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts =
            null;
    @Nullable
    public static final android.util.SparseIntArray viewIds;

    static {
        // Views without binding tags are matched by id: reset_password_label at index 3,
        // email_layout at 4 and cancel_button at 5.
        viewIds = new android.util.SparseIntArray();
        viewIds.put(R.id.reset_password_label, 3);
        viewIds.put(R.id.email_layout, 4);
        viewIds.put(jp.obtarel.showroom.R.id.cancel_button, 5);

    }

    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    public final android.view.View.OnClickListener mCallback44;
    // Inverse Binding Event Handlers
    public androidx.databinding.InverseBindingListener emailInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the field's text changes and writes it into the view model's email LiveData;
        // if the view model or the LiveData is null, the typed text is dropped.
        @Override
        public void onChange() {
            // Inverse of viewModel.email
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(emailInput);
            // localize variables for thread safety
            app.login.signup.ForgotAccountViewModel viewModel = mViewModel;
            androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmail = null;

            if (viewModel != null) {
                viewModelEmail = viewModel.getEmailInput();

                if (viewModelEmail != null) {
                    // The LiveData change comes back through onEmailChanged and rewrites the
                    // field; TextViewBindingAdapter.setText leaves a field alone when its text is
                    // unchanged, so the round trip does not loop.
                    viewModelEmail.setValue(callbackArg_0);
                }
            }
        }
    };
    public long mDirtyFlags = -1L;

    /**
     * Handles local field 0, the email LiveData registered in executeBindings; returning true
     * tells the base class that a rebind is needed.
     */
    public final boolean onEmailChanged(final androidx.lifecycle.MutableLiveData<java.lang.String> ModelEmail, final int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public ResetPasswordBinding(
            @Nullable final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: indices 0 to 2 are located by tag, and 3 to 5 by the viewIds above.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, includedLayouts, viewIds));
    }
    public ResetPasswordBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // localFieldCount is 1, because the single observable slot holds the email LiveData.
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            );
        // Clears the tags of the tag-located views; the views matched by id need no such step.
        this.emailInput.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback44 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone satisfies both masks in executeBindings: 0x4 & 0x7 and 0x4 & 0x4 are
                // both nonzero.
                mDirtyFlags = 0x4L;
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
    public void setViewModel(@Nullable final app.login.signup.ForgotAccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // The next pass picks up the new view model's email LiveData and moves the slot 0
            // registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Only slot 0 is in use; any other id returns false and asks for no rebind.
        switch (localFieldId) {
            case 0 :
                return onEmailChanged((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }


    @Override
    @SuppressWarnings({"unchecked","deprecation"})
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.login.signup.ForgotAccountViewModel viewModel = mViewModel;
        java.lang.String viewModelEmailGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelEmailObservable = null;

        // 0x7 combines an email change (0x1), a view model change (0x2) and a full invalidation
        // (0x4).
        if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmailObservable = viewModel.getEmailInput();
                }
                // Also runs with a null observable, so removing the view model drops the old
                // registration and its LiveData stops triggering rebinds.
                updateLiveDataRegistration(0, viewModelEmailObservable);

                if (viewModelEmailObservable != null) {
                    // read viewModel.email.getValue()
                    viewModelEmailGet = viewModelEmailObservable.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Passes the value to the field even when it is null, which happens when there is no
            // view model, no LiveData or no value.
            TextViewBindingAdapter.setText(this.emailInput, viewModelEmailGet);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The three TextWatcher callbacks are null; only the inverse listener is wired, and
            // that is how typing reaches the LiveData.
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailInputandroidTextAttrChanged);
            this.submitButton.setOnClickListener(mCallback44);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId , final android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean viewModelJavaLangObjectNull = false;
        app.login.signup.ForgotAccountViewModel viewModel = mViewModel;

        // With no view model set, a submit click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.sendClick();
        }
    }

}
