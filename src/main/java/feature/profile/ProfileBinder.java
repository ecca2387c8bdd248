/*
 * Binding contract whose implementer receives a NotificationSettingFragment through bindProfile.
 */
package feature.profile;

import jp.obtarel.showroom.feature.profile.NotificationSettingFragment;

public abstract interface ProfileBinder {
    void bindProfile(NotificationSettingFragment profile);
}
