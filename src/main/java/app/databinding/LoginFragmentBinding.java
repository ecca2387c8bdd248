/*
 * Exposes the views and three bound variables of the login screen layout, and inflates that layout
 * into a binding. Three view fields are nested bindings for included layouts, giving typed access
 * to their inner views. The constructor assigns every view field once. The three abstract setters
 * leave it to the concrete binding to store listener, view model and text and turn them into view
 * state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.login.signup.ReloadListener;

/**
 * Abstract, so instances come from inflate; the view fields are final, while the variable fields
 * stay writable.
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {

    // views
    @androidx.annotation.NonNull
    public final View backgroundView;
    @androidx.annotation.NonNull
    public final View dividerView;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton primaryButton;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton secondaryButton;
    @androidx.annotation.NonNull
    public final AccountFormBinding socialLoginLayout;
    @androidx.annotation.NonNull
    public final DialogButtonsBinding progressLayout;
    @androidx.annotation.NonNull
    public final com.google.android.material.button.MaterialButton tertiaryButton;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatTextView descriptionText;
    @androidx.annotation.NonNull
    public final ToolbarBinding2 footerLayout;
    // variables
    @androidx.annotation.Nullable
    public ReloadListener mHandler;
    /**
     * mHandler, mViewModel and mText are not written or read anywhere in this class, so they hold
     * null after this constructor until the concrete binding sets them.
     */
    @androidx.annotation.Nullable
    public jp.obtarel.showroom.feature.login.LoginViewModel mViewModel;
    @androidx.annotation.Nullable
    public java.lang.String mText;


    /**
     * Included layouts arrive as already-built bindings; they are stored like plain views after
     * the base constructor has run.
     */
    public LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View backgroundView
        , View dividerView
        , com.google.android.material.button.MaterialButton primaryButton
        , com.google.android.material.button.MaterialButton secondaryButton
        , AccountFormBinding socialLoginLayout
        , DialogButtonsBinding progressLayout
        , com.google.android.material.button.MaterialButton tertiaryButton
        , androidx.appcompat.widget.AppCompatTextView titleText
        , androidx.appcompat.widget.AppCompatTextView descriptionText
        , ToolbarBinding2 footerLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.dividerView = dividerView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.socialLoginLayout = socialLoginLayout;
        this.progressLayout = progressLayout;
        this.tertiaryButton = tertiaryButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.footerLayout = footerLayout;
    }
    /**
     * The setters are abstract, so which field each one writes and what rebinding it schedules are
     * decided in the concrete binding.
     */
    public abstract void setListener(@androidx.annotation.Nullable ReloadListener Listener);
    public abstract void setLoginViewModel(@androidx.annotation.Nullable jp.obtarel.showroom.feature.login.LoginViewModel LoginViewModel);
    public abstract void setText(@androidx.annotation.Nullable java.lang.String text);
    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default binding component from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the inflated tree is added to root; with false it stays detached,
        // and root only supplies layout params.
        return (LoginFragmentBinding) inflateInternal(inflater, jp.obtarel.showroom.R.layout.fragment_login, root, attachToRoot, component);
    }
}
