/*
 * Declares the single call that injects dependencies into an AvatarListFragment.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.AvatarListFragment;

public interface AvatarListFragmentInjector {
    void injectAvatarListFragment(AvatarListFragment avatarListFragment);
}
