package app.common.core.feature.room.profile;

import androidx.fragment.app.Fragment;

/**
 * The profile screen as its fragments reach it: they hand it the provider, register listeners,
 * ask for a refresh and show their child screens.
 */
public interface ProfileView {

    void setProfileProvider(ProfileProvider provider);

    void requestRefresh();

    void addListener(ProfileListener listener);

    void showFragmentWithoutTransition(Fragment fragment, String tag);
}
