/*
 * View binding for activity_navigation. inflate builds the layout and bind looks up the container
 * and the floating menu by id. The resulting object exposes them as fields, with the DrawerLayout
 * as root.
 */
package core.client.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.github.clans.fab.FloatingActionMenu;

import jp.obtarel.showroom.R;

/**
 * View binding of activity_navigation: the drawer layout holding the fragment container, the
 * broadcast button menu and the drawer fragment.
 */
public final class ActivityNavigationBinding implements ViewBinding {
    @NonNull
    private final DrawerLayout rootView;

    @NonNull
    public final FrameLayout container;

    /**
     * The same object as the root, because the layout's root view is the drawer itself.
     */
    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final FloatingActionMenu floatingMenu;

    /**
     * Private, so instances come only from bind.
     */
    private ActivityNavigationBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout container,
            @NonNull FloatingActionMenu floatingMenu) {
        this.rootView = rootView;
        this.container = container;
        this.drawerLayout = rootView;
        this.floatingMenu = floatingMenu;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityNavigationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent supplies the layout params. Adding to the
        // parent happens below only when asked.
        View root = inflater.inflate(R.layout.activity_navigation, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityNavigationBinding bind(@NonNull View rootView) {
        // The root must be a DrawerLayout, or the cast throws.
        return new ActivityNavigationBinding((DrawerLayout) rootView,
                (FrameLayout) rootView.findViewById(R.id.container),
                (FloatingActionMenu) rootView.findViewById(R.id.floating_menu));
    }
}
