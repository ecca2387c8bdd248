/*
 * Inflates fragment_signup_and_login and exposes its FragmentContainerView, into which fragments
 * are placed. No variables are bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import jp.obtarel.showroom.R;

public abstract class SignupAndLoginBinding extends ViewDataBinding {

    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * The container is stored as given, and the local field count goes to the base class.
     */
    public SignupAndLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer) {

        super(_bindingComponent, _root, _localFieldCount);

        this.fragmentContainer = fragmentContainer;
    }

    @NonNull
    public static SignupAndLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

        // Fills in DataBindingUtil's default component and keeps root and attachToRoot as passed.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static SignupAndLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

        // The cast relies on inflateInternal returning the binding for fragment_signup_and_login.
        return (SignupAndLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signup_and_login, root, attachToRoot, bindingComponent);
    }
}
