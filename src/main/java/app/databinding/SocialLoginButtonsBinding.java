/*
 * Binds a pair of social sign-in buttons whose labels depend on an enabled flag and whose clicks
 * go to a SignUpCallbacks. setEnabled marks bit 0x1, setStatus marks 0x2 and invalidateAll marks
 * 0x4, and each is followed by a rebind request. executeBindings picks one of two label pairs from
 * the flag and attaches the click listeners on a full refresh. The callbacks object is read at
 * click time rather than during binding, so replacing it needs no view update.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.callback.ClickHandler;
import app.login.signup.SignUpCallbacks;

import jp.obtarel.showroom.R;

public class SocialLoginButtonsBinding extends DialogButtonsBinding implements ClickHandler.Listener {

    @Nullable
    public static final IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // The two border views are found by id and placed in slots 3 and 4; slots 0 to 2 hold the
        // root and the two buttons.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.border_twitter_button, 3);
        sViewsWithIds.put(R.id.border_facebook_button, 4);
    }

    /**
     * ClickHandler with id 1; attached to the negative button, it leads to status.onSuccess().
     */
    @Nullable
    public final View.OnClickListener twitterClickListener;
    /**
     * ClickHandler with id 2; attached to the positive button, it leads to status.onFailure().
     */
    @Nullable
    public final View.OnClickListener facebookClickListener;
    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 for enabled, 0x2 for status and 0x4 for a full refresh; they are accessed under
     * the instance lock.
     */
    public long dirtyFlags = -1L;

    public SocialLoginButtonsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public SocialLoginButtonsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (View) bindings[4],
                (View) bindings[3],
                (MaterialButton) bindings[2],
                (MaterialButton) bindings[1]
        );
        this.positiveButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.negativeButton.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first pass has listeners to attach.
        twitterClickListener = new ClickHandler(this, 1);
        facebookClickListener = new ClickHandler(this, 2);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted here; values arrive through setEnabled and setStatus.
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is in both masks, so the first pass sets both the labels and the listeners.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so field changes never cause a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.Boolean enabledGetValue = this.enabled;
        java.lang.String enabledJavaLangStringDialogButtonsBindingPositiveButtonAndroidStringFaceText = null;
        java.lang.String enabledJavaLangStringDialogButtonsBindingNegativeButtonAndroidStringFaceText = null;

        // 0x5 means enabled-or-full, and safeUnbox turns a null flag into false. Example:
        // setEnabled(null) sets 0x1, the flag unboxes to false, and the buttons get
        // L_SIGNIN_TWITTER and L_SIGNIN_FACEBOOK; with true they get L_SIGNUP_OR_LOGIN_X and
        // L_SIGNUP_OR_LOGIN_FACEBOOK.
        if ((dirtyFlags & 0x5L) != 0) {
            boolean isEnabled = ViewDataBinding.safeUnbox(enabledGetValue);
            if ((dirtyFlags & 0x5L) != 0) {
                if (isEnabled) {
                    dirtyFlags |= 0x50L;
                } else {
                    dirtyFlags |= 0x28L;
                }
            }
            enabledJavaLangStringDialogButtonsBindingNegativeButtonAndroidStringFaceText = (negativeButton.getResources().getString(isEnabled ? R.string.L_SIGNUP_OR_LOGIN_X : R.string.L_SIGNIN_TWITTER));
            enabledJavaLangStringDialogButtonsBindingPositiveButtonAndroidStringFaceText = (isEnabled ? positiveButton.getResources().getString(R.string.L_SIGNUP_OR_LOGIN_FACEBOOK) : positiveButton.getResources().getString(R.string.L_SIGNIN_FACEBOOK));
        }
        // Listeners are attached only on a full refresh, because the listener objects are fixed at
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.positiveButton.setOnClickListener(facebookClickListener);
            this.negativeButton.setOnClickListener(twitterClickListener);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Both labels are set together, so the pair always matches the same flag value.
            ui.text.TextBindingAdapter.setText(this.positiveButton, enabledJavaLangStringDialogButtonsBindingPositiveButtonAndroidStringFaceText);
            ui.text.TextBindingAdapter.setText(this.negativeButton, enabledJavaLangStringDialogButtonsBindingNegativeButtonAndroidStringFaceText);
        }
    }

    @Override
    public final void onClick(int id, View view) {
        // Id 1 calls onSuccess and id 2 calls onFailure; with a null status the click is ignored.
        switch (id) {
            case 1: {
                SignUpCallbacks status = SocialLoginButtonsBinding.this.status;
                if (status != null) {
                    status.onSuccess();
                    break;
                }
                break;
            }
            case 2: {
                SignUpCallbacks status = SocialLoginButtonsBinding.this.status;
                if (status != null) {
                    status.onFailure();
                    break;
                }
                break;
            }
        }
    }

    @Override
    public void setEnabled(@Nullable Boolean Enabled) {
        this.enabled = Enabled;
        synchronized (this) {
            // Only this bit and the full-refresh bit relabel the buttons.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public void setStatus(@Nullable SignUpCallbacks Status) {
        this.status = Status;
        synchronized (this) {
            // No mask in executeBindings tests 0x2: onClick reads status directly, so the new
            // value applies from the next click.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

}
