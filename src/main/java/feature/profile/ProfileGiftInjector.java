/*
 * Declares the single call that injects a RoomProfileEventAwardFragment's dependencies.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.RoomProfileEventAwardFragment;

public interface ProfileGiftInjector {

    void injectProfileGift(RoomProfileEventAwardFragment roomProfileGiftFragment);
}
