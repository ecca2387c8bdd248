/*
 * Wraps an inflated view_party_broadcast_waiting and exposes its logo, loading indicator and text
 * by id; inflate builds it from the layout and can add it to a parent, while bind wraps a view
 * already inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.obtarel.showroom.R;

/**
 * View binding of view_party_broadcast_waiting: the logo, loading indicator and text shown while a party member has not started.
 */
public final class ViewPartyBroadcastWaitingBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.widget.ImageView logo;
    @NonNull
    public final android.view.View loadingIndicator;
    @NonNull
    public final android.widget.TextView text;

    private ViewPartyBroadcastWaitingBinding(@NonNull View rootView, @NonNull android.widget.ImageView logo, @NonNull android.view.View loadingIndicator, @NonNull android.widget.TextView text) {
        this.rootView = rootView;
        this.logo = logo;
        this.loadingIndicator = loadingIndicator;
        this.text = text;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPartyBroadcastWaitingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attachToRoot false defers attaching to the
        // addView below.
        View root = inflater.inflate(R.layout.view_party_broadcast_waiting, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, so the flag requires a parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPartyBroadcastWaitingBinding bind(@NonNull View root) {
        // Each view is found by id under the root without a null check.
        return new ViewPartyBroadcastWaitingBinding(root, root.findViewById(R.id.logo), root.findViewById(R.id.loading_indicator), root.findViewById(R.id.text));
    }
}
