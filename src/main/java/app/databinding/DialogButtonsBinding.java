/*
 * Gives typed access to a dialog's two dividers and its positive and negative buttons, plus two
 * bindable variables: a SignUpCallbacks handler and an enabled flag. The constructor sets the view
 * fields once. status and enabled are written only through the abstract setters a subclass
 * implements, and there is no inflate helper here.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import app.login.signup.SignUpCallbacks;

public abstract class DialogButtonsBinding extends ViewDataBinding {
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    @NonNull
    public final MaterialButton positiveButton;
    @NonNull
    public final MaterialButton negativeButton;
    public SignUpCallbacks status;
    /**
     * Boxed rather than primitive, so null can stand for "not yet bound" as distinct from false.
     */
    public Boolean enabled;

    public DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount, View firstDivider, View secondDivider, MaterialButton positiveButton, MaterialButton negativeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    public abstract void setStatus(@Nullable SignUpCallbacks status);

    public abstract void setEnabled(@Nullable Boolean enabled);
}
