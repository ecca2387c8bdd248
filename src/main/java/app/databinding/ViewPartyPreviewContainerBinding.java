package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import jp.obtarel.showroom.R;

/**
 * View binding of view_party_preview_container: the party preview's container with the guide its surfaces attach to.
 */
public final class ViewPartyPreviewContainerBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final android.view.View guide;

    private ViewPartyPreviewContainerBinding(@NonNull View rootView, @NonNull android.view.View guide) {
        this.rootView = rootView;
        this.guide = guide;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPartyPreviewContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A <merge> layout: its guide joins the parent, so the parent's surfaces can be constrained
        // to it.
        inflater.inflate(R.layout.view_party_preview_container, parent, true);
        return bind(parent);
    }

    @NonNull
    public static ViewPartyPreviewContainerBinding bind(@NonNull View root) {
        return new ViewPartyPreviewContainerBinding(root, root.findViewById(R.id.guide));
    }
}
