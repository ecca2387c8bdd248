/*
 * Binds the sign-up id screen. It nests an AccountFormBinding for the id input and a
 * ToolbarBinding2 for the header, and exposes a submit button. Three variables can be bound: a
 * SignUpViewModel, the entered userId and a ReloadListener kept as formState. The fields exist
 * here, but they are written only by the abstract setters a subclass implements. inflate builds
 * the whole tree from R.layout.fragment_signup_id through the data binding runtime.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import jp.obtarel.showroom.R;
import app.login.signup.ReloadListener;
import jp.obtarel.showroom.feature.login.SignUpViewModel;

public abstract class FragmentSignupIdBinding extends ViewDataBinding {
    /**
     * A child binding for an included layout, not a plain view; reach its own views through its
     * fields.
     */
    @NonNull
    public final AccountFormBinding idInput;
    @NonNull
    public final MaterialButton submitButton;
    @NonNull
    public final ToolbarBinding2 header;
    public SignUpViewModel viewModel;
    /**
     * Nothing here sets userId; it stays null until setUserId is called.
     */
    public String userId;
    public ReloadListener formState;

    public FragmentSignupIdBinding(Object _bindingComponent, View _root, int _localFieldCount, AccountFormBinding idInput, MaterialButton submitButton, ToolbarBinding2 header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.idInput = idInput;
        this.submitButton = submitButton;
        this.header = header;
    }

    public abstract void setViewModel(@Nullable SignUpViewModel viewModel);

    public abstract void setUserId(@Nullable String userId);

    public abstract void setFormState(@Nullable ReloadListener formState);

    @NonNull
    public static FragmentSignupIdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, null unless one is registered.
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSignupIdBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Creates the parent binding together with its included child bindings idInput and header.
        return ViewDataBinding.<FragmentSignupIdBinding>inflateInternal(inflater, R.layout.fragment_signup_id, root, attachToRoot, component);
    }
}
