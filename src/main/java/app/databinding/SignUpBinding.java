/*
 * Binds the sign-up screen to a SignUpViewModel and to an included layout held as a child binding,
 * headerLayout. setViewModel marks a bit and requests a rebind. executeBindings reads the model's
 * accepted flag, updates title visibility and the child's status, then runs the child's own
 * pending bindings. Four click listeners, each with a source id, are attached once on the full
 * rebind and sent to view model methods by onClick. Lifecycle owner, invalidation and
 * pending-state checks are all forwarded to the child, so both bindings stay in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.button.MaterialButton;

import callback.ClickHandler;
import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.login.SignUpViewModel;
import ui.adapters.ViewExtensionsKt;

public class SignUpBinding extends SignupSnsBinding implements ClickHandler.Listener {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;

    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;

    @Nullable
    public final View.OnClickListener errorListener;

    @Nullable
    public final View.OnClickListener facebookSignUpListener;

    @Nullable
    public final View.OnClickListener idSignUpListener;

    @Nullable
    public final View.OnClickListener cancelListener;
    /**
     * Bits: 1 means a change reported by the watched object in registration 0, 2 a new view model,
     * and 4 a full rebind.
     */
    public long mDirtyFlags;

    static {
        // The include in slot 1 adds the signup_and_login_sns layout in slot 6, which becomes
        // headerLayout. The other views have ids only and fill slots 7 to 13.
        ViewDataBinding.IncludedLayouts includedLayouts = new ViewDataBinding.IncludedLayouts(14);
        INCLUDES = includedLayouts;
        includedLayouts.setIncludes(1, new String[]{"signup_and_login_sns"}, new int[]{6}, new int[]{R.layout.signup_and_login_sns});
        SparseIntArray sparseIntArray = new SparseIntArray();
        VIEWS_WITH_IDS = sparseIntArray;
        sparseIntArray.put(R.id.showroom_logo, 7);
        sparseIntArray.put(R.id.horizontal_guideline, 8);
        sparseIntArray.put(R.id.sign_up_title, 9);
        sparseIntArray.put(R.id.border_left, 10);
        sparseIntArray.put(R.id.or, 11);
        sparseIntArray.put(R.id.border_right, 12);
        sparseIntArray.put(R.id.terms_agreement, 13);
    }

    public SignUpBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Only field id 0 counts, setting bit 1; no mask in executeBindings tests bit 1 alone.
     */
    public final boolean onChangeViewModel(DialogButtonsBinding dialogButtonsBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int sourceId, View view) {
        SignUpViewModel viewModel;
        // Ids come from the constructor: 1 is used for the title text tap, 2 for the primary
        // button, 3 for the secondary button and 4 for the tertiary button. Each one is ignored
        // while no view model is set.
        if (sourceId != 1) {
            if (sourceId != 2) {
                if (sourceId != 3) {
                    if (sourceId == 4 && (viewModel = this.viewModel) != null) {
                        viewModel.showIdSignUp();
                        return;
                    }
                    return;
                }
                viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.cancel();
                    return;
                }
                return;
            }
            viewModel = this.viewModel;
            if (viewModel != null) {
                viewModel.showError();
                return;
            }
            return;
        }
        viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.showFacebookSignUp();
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((DialogButtonsBinding) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so any lifecycle-aware data in the child
        // follows the screen.
        this.headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable SignUpViewModel signUpViewModel) {
        this.viewModel = signUpViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Bit 2 is in mask 6, so a new view model re-reads the accepted flag and re-sets the
        // child's status on the next pass.
        notifyPropertyChanged(60);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        boolean accepted;
        synchronized (this) {
            dirty = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SignUpViewModel signUpViewModel = this.viewModel;
        // With no view model, or when mask 6 does not match, accepted is false. For example, after
        // setViewModel(null), dirty = 2 passes mask 6 and false goes to the title visibility.
        if ((dirty & 6) != 0 && signUpViewModel != null) {
            accepted = signUpViewModel.getAccepted();
        } else {
            accepted = false;
        }
        // Bit 4 is only set by invalidateAll, so listeners and insets are applied once.
        if ((dirty & 4) != 0) {
            // The inset padding flags and the click listeners do not depend on the model, so they
            // are set only when bit 4 is present.
            ViewExtensionsKt.applyInsetsPadding(this.contentLayout, true, false, true, true, false);
            this.titleText.setOnClickListener(this.facebookSignUpListener);
            this.secondaryButton.setOnClickListener(this.cancelListener);
            ViewExtensionsKt.applyInsetsPadding(this.footerLayout, false, true, false, false, false);
            this.primaryButton.setOnClickListener(this.errorListener);
            // The child is enabled with a boxed true on the full rebind only.
            this.headerLayout.setEnabled(Boolean.TRUE);
            this.tertiaryButton.setOnClickListener(this.idSignUpListener);
        }
        if ((dirty & 6) != 0) {
            ViewExtensionsKt.setViewVisible(this.titleText, accepted);
            // The child gets the view model, which may be null, as its status on every pass that
            // matches mask 6.
            this.headerLayout.setStatus(signUpViewModel);
        }
        // Runs after the parent has pushed the status, so the child binds with the new value in
        // the same frame.
        ViewDataBinding.executeBindingsOn(this.headerLayout);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending while the child still has work, even if this binding's own
        // bits are clear.
        return this.headerLayout.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        // The child is invalidated as well, so a full rebind of the screen also refreshes the
        // included layout.
        this.headerLayout.invalidateAll();
        requestRebind();
    }

    public SignUpBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Passes fourteen views and the child binding to the parent in its parameter order, with
        // one observed field; slot 6 holds the included binding, not a view.
        super(bindingComponent, view, 1, (View) bindings[10], (View) bindings[12], (ConstraintLayout) bindings[1], (AppCompatTextView) bindings[2], (Guideline) bindings[8], (MaterialButton) bindings[4], (AppCompatTextView) bindings[11], (ConstraintLayout) bindings[0], (AppCompatImageView) bindings[7], (MaterialButton) bindings[3], (AppCompatTextView) bindings[9], (DialogButtonsBinding) bindings[6], (MaterialButton) bindings[5], (AppCompatTextView) bindings[13]);
        this.mDirtyFlags = -1L;
        this.contentLayout.setTag(null);
        this.titleText.setTag(null);
        this.secondaryButton.setTag(null);
        this.footerLayout.setTag(null);
        this.primaryButton.setTag(null);
        // Registers headerLayout as a child of this binding before invalidateAll forwards work to
        // it.
        setContainedBinding(this.headerLayout);
        this.tertiaryButton.setTag(null);
        setRootTag(view);
        this.idSignUpListener = new ClickHandler(this, 4);
        this.errorListener = new ClickHandler(this, 2);
        this.cancelListener = new ClickHandler(this, 3);
        // The ids must match onClick; they are attached only during the full rebind that
        // invalidateAll requests next.
        this.facebookSignUpListener = new ClickHandler(this, 1);
        invalidateAll();
    }
}
