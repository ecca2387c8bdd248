/*
 * Binding contract whose implementer receives a ProfileRecommendCommentsFragment through
 * bindProfileSettings.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.ProfileRecommendCommentsFragment;

public abstract interface ProfileSettingsBinder {
    void bindProfileSettings(ProfileRecommendCommentsFragment profileSettings);
}
