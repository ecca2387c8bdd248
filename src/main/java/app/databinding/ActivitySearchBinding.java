/*
 * Inflates activity_search and keeps its root and the toolbar found by id under it; inflate is the
 * only way to build one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import jp.obtarel.showroom.R;

/**
 * View binding of activity_search: the toolbar above the page container.
 */
public final class ActivitySearchBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final Toolbar toolbar;

    private ActivitySearchBinding(@NonNull View rootView, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout params are not resolved against any container, and
        // nothing is attached here.
        View root = inflater.inflate(R.layout.activity_search, null, false);
        // The toolbar lookup is unchecked, so the layout must contain R.id.toolbar for the
        // @NonNull field to hold.
        return new ActivitySearchBinding(root, root.findViewById(R.id.toolbar));
    }
}
