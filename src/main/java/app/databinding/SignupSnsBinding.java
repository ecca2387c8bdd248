/*
 * Abstract binding for fragment_signup_sns. It exposes the layout's views, including a nested
 * DialogButtonsBinding, and holds a SignUpViewModel set through the abstract setViewModel. inflate
 * builds the concrete binding with ViewDataBinding.inflateInternal, and the subclass pushes view
 * model data into the views. The view fields are final and set once, while the view model field is
 * public and starts null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.feature.login.SignUpViewModel;

public abstract class SignupSnsBinding extends ViewDataBinding {

    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final Guideline guideline;
    @NonNull
    public final MaterialButton primaryButton;
    @NonNull
    public final AppCompatTextView subtitleText;
    @NonNull
    public final ConstraintLayout footerLayout;
    @NonNull
    public final AppCompatImageView iconView;
    @NonNull
    public final MaterialButton secondaryButton;
    @NonNull
    public final AppCompatTextView descriptionText;
    /**
     * This is a binding object rather than a view, so the views it covers are reached through its
     * own fields.
     */
    @NonNull
    public final DialogButtonsBinding headerLayout;
    @NonNull
    public final MaterialButton tertiaryButton;
    @NonNull
    public final AppCompatTextView footerText;
    /**
     * Null until setViewModel or a direct write supplies one.
     */
    public SignUpViewModel viewModel;

    /**
     * Fourteen views arrive in a fixed order, and several share a type: four AppCompatTextViews,
     * three MaterialButtons, two Views and two ConstraintLayouts. Swapping same-typed arguments
     * would compile but bind the wrong view.
     */
    public SignupSnsBinding(Object component, View root, int index, View topDivider, View bottomDivider,
                               ConstraintLayout contentLayout, AppCompatTextView titleText, Guideline guideline, MaterialButton primaryButton,
                               AppCompatTextView subtitleText, ConstraintLayout footerLayout, AppCompatImageView iconView, MaterialButton secondaryButton,
                               AppCompatTextView descriptionText, DialogButtonsBinding headerLayout, MaterialButton tertiaryButton, AppCompatTextView footerText) {
        super(component, root, index);
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.guideline = guideline;
        this.primaryButton = primaryButton;
        this.subtitleText = subtitleText;
        this.footerLayout = footerLayout;
        this.iconView = iconView;
        this.secondaryButton = secondaryButton;
        this.descriptionText = descriptionText;
        this.headerLayout = headerLayout;
        this.tertiaryButton = tertiaryButton;
        this.footerText = footerText;
    }

    @NonNull
    public static SignupSnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SignupSnsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Casts the binding built for fragment_signup_sns.
        return (SignupSnsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_signup_sns, parent, attachToParent, component);
    }

    /**
     * Only declared here; the subclass decides which views react to the view model.
     */
    public abstract void setViewModel(@Nullable SignUpViewModel viewModel);
}
