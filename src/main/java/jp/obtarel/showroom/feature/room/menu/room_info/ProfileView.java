/*
 * Hosts a room profile detail fragment inside this view. showDetailFragment adds one under a fixed
 * tag, or reuses a fragment already registered under that tag. setProfile replaces it with a fresh
 * fragment for a new profile. Both paths use the same tag, and refreshDetail depends on one of
 * them having set profileFragment.
 */
package jp.obtarel.showroom.feature.room.menu.room_info;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.core.AppContainer;
import app.base.core.ui.room.profile.RoomProfileDetailFragment;
import app.base.core.ui.room.profile.RoomProfileDetailFragment_;

import jp.obtarel.showroom.R;
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile;

public class ProfileView extends FrameLayout {

    public FragmentManager fragmentManager;

    public RoomProfileDetailFragment profileFragment;

    public RoomProfile profile;

    public ProfileView(Context context, FragmentManager fragmentManager, RoomProfile profile) {
        super(context);
        AppContainer.initialize();
        this.fragmentManager = fragmentManager;
        this.profile = profile;
    }

    public void showDetailFragment() {
        Fragment fragmentByTag = fragmentManager.findFragmentByTag("RoomProfileDetailFragment");
        // A match means an earlier call, or the fragment manager restoring its state, already
        // added the fragment, so it is reused instead of adding a second one.
        if (fragmentByTag == null) {
            RoomProfileDetailFragment_.Builder builder = RoomProfileDetailFragment_.builder();
            builder.profile(profile);
            builder.footerMargin(getResources().getDimensionPixelSize(R.dimen.room_footer_margin));
            builder.displayMode(2);
            profileFragment = builder.build();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.profile_container, profileFragment, "RoomProfileDetailFragment");
            transaction.commit();
        } else {
            profileFragment = (RoomProfileDetailFragment) fragmentByTag;
        }
    }

    public void refreshDetail() {
        // Throws NullPointerException if showDetailFragment has not yet set profileFragment.
        profileFragment.refresh();
    }

    public void setProfile(RoomProfile other) {
        profile = other;
        // With no fragment yet, only the field changes; a later showDetailFragment that builds a
        // new fragment uses this profile.
        if (profileFragment == null) {
            return;
        }
        // Committing after the state is saved throws IllegalStateException, so the update is
        // skipped and the old fragment stays on screen.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        RoomProfileDetailFragment_.Builder builder = RoomProfileDetailFragment_.builder();
        builder.profile(profile);
        builder.footerMargin(getResources().getDimensionPixelSize(R.dimen.room_footer_margin));
        builder.displayMode(2);
        profileFragment = builder.build();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.profile_container, profileFragment, "RoomProfileDetailFragment");
        transaction.commit();
    }

}
