package feature.profile;

import jp.obtarel.showroom.feature.profile.ProfileSettingsFragment;

public abstract interface ProfileSettingsBinder {
    /**
     * Takes a ProfileSettingsFragment and returns nothing, so the caller gets no result.
     */
    void bindProfileSettings(ProfileSettingsFragment profileSettings);
}
