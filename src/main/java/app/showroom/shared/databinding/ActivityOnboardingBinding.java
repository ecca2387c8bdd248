/*
 * Wraps the inflated activity_onboarding layout. Its root FrameLayout is itself the container, so
 * both fields hold the same view.
 */
package app.showroom.shared.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.obtarel.showroom.R;

/**
 * View binding of activity_onboarding: a FrameLayout (id container) that holds the onboarding
 * fragment.
 */
public final class ActivityOnboardingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private ActivityOnboardingBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOnboardingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent set to false still uses parent for layout params but
        // returns the layout's own root, which bind needs. The view is added to parent afterwards
        // only when asked, so attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOnboardingBinding bind(@NonNull View rootView) {
        return new ActivityOnboardingBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
