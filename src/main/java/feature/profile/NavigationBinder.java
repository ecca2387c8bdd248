package feature.profile;

import jp.obtarel.showroom.feature.profile.RoomProfileNavigationFragment;

public abstract interface NavigationBinder {
    /**
     * Called from injectFragment on the generatedComponent() result, once per fragment instance.
     */
    void bindNavigation(RoomProfileNavigationFragment navigation);
}
