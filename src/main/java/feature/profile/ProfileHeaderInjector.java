/*
 * Declares the single call that injects a RoomProfileFragment's dependencies.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.RoomProfileFragment;

public interface ProfileHeaderInjector {

    void injectProfileHeader(RoomProfileFragment roomProfileHeaderFragment);
}
