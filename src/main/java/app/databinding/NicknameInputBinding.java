/*
 * Binds a nickname sign-up form to a SignUpNicknameViewModel in both directions. Four LiveData
 * from the view model are registered as local fields 0 to 3, and their changes set dirty bits 0x1,
 * 0x2, 0x4 and 0x8. setViewModel sets 0x10 and invalidateAll sets 0x20. executeBindings re-reads
 * only the sources whose own bit, the view-model bit or the full-refresh bit is set, then updates
 * enabled state, texts, visibility and the button label. Two InverseBindingListener fields copy
 * typed text back into MutableLiveData. The submit button's clicks go through a ClickHandler to
 * onCallbackClick, which calls registerClick.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.callback.ClickHandler;
import app.login.signup.SignUpNicknameViewModel;

public class NicknameInputBinding extends SignupNicknameBinding implements ClickHandler.Listener {

    @androidx.annotation.Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @androidx.annotation.Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The views found only by id fill slots 6 to 11, after the tagged views in slots 0 to 5,
        // which gives the count 12 passed to mapBindings.
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname_descritpion_title, 6);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname_description, 7);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname_input_dialog, 8);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname_label, 9);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.nickname_layout, 10);
        sViewsWithIds.put(jp.obtarel.showroom.R.id.sns_register_caution_sign_up, 11);
    }
    @androidx.annotation.Nullable
    public final android.view.View.OnClickListener mCallback3;
    @androidx.annotation.NonNull
    public final ConstraintLayout mboundView0;
    // Writes text typed into nicknameInput back to viewModel.facebookNickname
    public androidx.databinding.InverseBindingListener nicknameInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // mViewModel is read when the listener fires. Text typed while no view model is set, or
        // while getFacebookNickname returns null, is not stored. The setValue call marks bit 0x2,
        // and the next pass writes the same text back through TextViewBindingAdapter.setText,
        // which leaves the view alone when the contents already match.
        @Override
        public void onChange() {
            // Inverse of viewModel.facebookNickname.getValue()
            String city = TextViewBindingAdapter.getTextString(nicknameInput);
            SignUpNicknameViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelFacebookNickname = viewModel.getFacebookNickname();
                if (viewModelFacebookNickname != null) {
                    viewModelFacebookNickname.setValue(city);
                }
            }
        }
    };
    // Writes text typed into secondInput back to viewModel.nickname
    public androidx.databinding.InverseBindingListener secondInputandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // This works like the listener above, but for secondInput and viewModel.nickname: setValue
        // here marks bit 0x8, and the rebind finds secondInput already holding that text.
        @Override
        public void onChange() {
            // Inverse of viewModel.nickname.getValue()
            String city = TextViewBindingAdapter.getTextString(secondInput);
            SignUpNicknameViewModel viewModel = mViewModel;
            if (viewModel != null) {
                androidx.lifecycle.MutableLiveData<String> viewModelNickname = viewModel.getNickname();
                if (viewModelNickname != null) {
                    viewModelNickname.setValue(city);
                }
            }
        }
    };

    public NicknameInputBinding(@androidx.annotation.Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    public NicknameInputBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 4 matches the four LiveData slots registered in executeBindings and dispatched
        // in onFieldChange.
        super(bindingComponent, root, 4
                , (com.google.android.material.textfield.TextInputEditText) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[1]
                , (com.google.android.material.textfield.TextInputLayout) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (com.google.android.material.textfield.TextInputEditText) bindings[4]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (com.google.android.material.textfield.TextInputLayout) bindings[10]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
        );
        this.nicknameInput.setTag(null);
        this.nicknameLabel.setTag(null);
        this.nicknameLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.secondInput.setTag(null);
        this.submitButton.setTag(null);
        setRootTag(root);
        // The source id 1 is the value onCallbackClick receives. The handler exists before any
        // binding pass attaches it to submitButton.
        mCallback3 = new ClickHandler(this, 1);
        invalidateAll();
    }


    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 passes every mask (0x31, 0x32, 0x34 and 0x38) and is the only bit that
            // reaches the listener-wiring block, so a full refresh reads everything and rewires
            // the inputs.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable SignUpNicknameViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x10 is part of all four LiveData masks, so a new view model causes all four
            // sources to be re-registered and re-read. It does not re-attach the listeners,
            // because those read mViewModel at call time.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots follow the updateLiveDataRegistration calls: 0 is nicknameLoadingData, 1 is
        // facebookNickname, 2 is facebookLoadingData and 3 is nickname. The handler names stand as
        // they are, and a slot outside 0 to 3 returns false.
        switch (localFieldId) {
            case 0:
                return onChangeEnabled((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeNicknameText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeLoading((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 3:
                return onChangeDescriptionText((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeEnabled(androidx.lifecycle.LiveData<Boolean> ViewModelNicknameLoadingData, int fieldId) {
        // Only fieldId 0 marks a change. Returning true lets the base class request a rebind. The
        // three handlers below follow the same pattern with bits 0x2, 0x4 and 0x8.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNicknameText(androidx.lifecycle.MutableLiveData<String> ViewModelFacebookNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeLoading(androidx.lifecycle.LiveData<Boolean> ViewModelFacebookLoadingData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescriptionText(androidx.lifecycle.MutableLiveData<String> ViewModelNickname, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.login.signup.SignUpNicknameViewModel viewModel = mViewModel;
        java.lang.Boolean viewModelNicknameLoadingDataFValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue = false;
        androidx.lifecycle.LiveData<String> viewModelFacebookNickname = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelNicknameLoadingDataFValue = false;
        androidx.lifecycle.MutableLiveData<String> viewModelNickname = null;
        java.lang.String buttonTextRes = null;
        java.lang.String viewModelFacebookNicknameValue = null;
        androidx.lifecycle.LiveData<Boolean> viewModelFacebookLoadingData = null;
        java.lang.Boolean viewModelFacebookLoadingDataFValue = null;
        java.lang.String viewModelNicknameValue = null;
        androidx.lifecycle.LiveData<Boolean> viewModelNicknameLoadingData = null;

        // 0x3f covers bits 0 to 5, so any data change, a new view model or a full refresh enters
        // this block.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is 0x1 | 0x10 | 0x20: nicknameLoadingData emitted, the view model changed, or a
            // full refresh was requested.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nicknameLoadingData
                        viewModelNicknameLoadingData = viewModel.getNicknameLoadingData();
                    }
                    // Registering even when the value is null drops the observer on slot 0, so a
                    // replaced view model's LiveData stops marking this binding dirty.
                    updateLiveDataRegistration(0, viewModelNicknameLoadingData);


                    if (viewModelNicknameLoadingData != null) {
                        // read viewModel.nicknameLoadingData.getValue()
                        viewModelNicknameLoadingDataFValue = viewModelNicknameLoadingData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.nicknameLoadingData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelNicknameLoadingDataFValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelNicknameLoadingDataFValue);
            }
            // 0x32 covers facebookNickname's own bit plus the view-model and full-refresh bits. If
            // only this LiveData emitted, the snapshot is 0x2, and the enabled state, visibility
            // and nickname blocks are all skipped.
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.facebookNickname
                        viewModelFacebookNickname = viewModel.getFacebookNickname();
                    }
                    updateLiveDataRegistration(1, viewModelFacebookNickname);


                    if (viewModelFacebookNickname != null) {
                        // read viewModel.facebookNickname.getValue()
                        viewModelFacebookNicknameValue = viewModelFacebookNickname.getValue();
                    }
            }
            // Both the visibility of the nickname label and layout and the submit button's text
            // depend on this single value, so they share the 0x34 mask.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.facebookLoadingData
                        viewModelFacebookLoadingData = viewModel.getFacebookLoadingData();
                    }
                    updateLiveDataRegistration(2, viewModelFacebookLoadingData);


                    if (viewModelFacebookLoadingData != null) {
                        // read viewModel.facebookLoadingData.getValue()
                        viewModelFacebookLoadingDataFValue = viewModelFacebookLoadingData.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.facebookLoadingData.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelFacebookLoadingDataFValue);
                if((dirtyFlags & 0x34L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // For example, if facebookLoadingData holds true, the label comes from
                    // L_AGREEMENT_TERMS_AND_SIGN_UP. If it holds false or null, which safeUnbox
                    // turns into false, the label comes from L_GET_STARTED. The string is resolved
                    // through submitButton's resources.
                    buttonTextRes = ((androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue) ? (submitButton.getResources().getString(jp.obtarel.showroom.R.string.L_AGREEMENT_TERMS_AND_SIGN_UP)) : (submitButton.getResources().getString(jp.obtarel.showroom.R.string.L_GET_STARTED)));
            }
            // 0x38 is nickname's own bit plus the view-model and full-refresh bits, and it feeds
            // only secondInput.
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.nickname
                        viewModelNickname = viewModel.getNickname();
                    }
                    // This is slot 3, which onFieldChange routes to onChangeDescriptionText.
                    updateLiveDataRegistration(3, viewModelNickname);


                    if (viewModelNickname != null) {
                        // read viewModel.nickname.getValue()
                        viewModelNicknameValue = viewModelNickname.getValue();
                    }
            }
        }

        if ((dirtyFlags & 0x31L) != 0) {

                this.nicknameInput.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelNicknameLoadingDataFValue);
        }
        // TextViewBindingAdapter.setText returns early when the text is unchanged. So the echo
        // from nicknameInputandroidTextAttrChanged's own setValue does not rewrite the field the
        // user is typing in.
        if ((dirtyFlags & 0x32L) != 0) {

                TextViewBindingAdapter.setText(this.nicknameInput, viewModelFacebookNicknameValue);
        }
        // This runs only when the full-refresh bit is set, so the text watchers, the insets call
        // and the click listener are applied once per invalidateAll rather than on every data
        // change. The three nulls leave the before, on and after text-change hooks empty, so only
        // the inverse listener is installed.
        if ((dirtyFlags & 0x20L) != 0) {

                TextViewBindingAdapter.setTextWatcher(this.nicknameInput, null, null, null, nicknameInputandroidTextAttrChanged);

                ui.adapters.ViewExtensionsKt.applyWindowInsets(this.mboundView0, true);

                TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, null, secondInputandroidTextAttrChanged);

                this.submitButton.setOnClickListener(mCallback3);
        }
        // When facebookLoadingData is false or null, setViewVisible receives false for both views,
        // and the button shows the L_GET_STARTED text.
        if ((dirtyFlags & 0x34L) != 0) {

                ui.adapters.ViewExtensionsKt.setViewVisible(this.nicknameLabel, androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue);
                ui.adapters.ViewExtensionsKt.setViewVisible(this.nicknameLayout, androidxDatabindingViewDataBindingSafeUnboxViewModelFacebookLoadingDataFValue);
                TextViewBindingAdapter.setText(this.submitButton, buttonTextRes);
        }
        // This writes viewModel.nickname into secondInput, which secondInputandroidTextAttrChanged
        // in turn writes back into the same LiveData.
        if ((dirtyFlags & 0x38L) != 0) {

                TextViewBindingAdapter.setText(this.secondInput, viewModelNicknameValue);
        }
    }

    @Override
    public final void onCallbackClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        app.login.signup.SignUpNicknameViewModel viewModel = mViewModel;
        boolean viewModelJavaLangObjectNull = false;

        // sourceId is not inspected because this binding creates a single ClickHandler. Without a
        // view model, a click does nothing.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.registerClick();
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.nicknameLoadingData
        flag 1 (0x2L): viewModel.facebookNickname
        flag 2 (0x4L): viewModel.facebookLoadingData
        flag 3 (0x8L): viewModel.nickname
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.facebookLoadingData.getValue()) ? @string/L_AGREEMENT_TERMS_AND_SIGN_UP:@string/L_GET_STARTED
        flag 7 (0x80L): androidx.databinding.ViewDataBinding.safeUnbox(viewModel.facebookLoadingData.getValue()) ? @string/L_AGREEMENT_TERMS_AND_SIGN_UP:@string/L_GET_STARTED
    flag mapping end*/
}
