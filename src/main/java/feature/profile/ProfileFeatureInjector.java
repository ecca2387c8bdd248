/*
 * Declares the single call that injects dependencies into a ProfileDialogFragment.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.ProfileDialogFragment;

public interface ProfileFeatureInjector {
    void injectProfileFeature(ProfileDialogFragment profileDialogFragment);
}
