/*
 * Static setters that store a FollowUpdateEvent, SettingsPref and UserHelper into public fields of
 * a ShowRoomFragment, one field per method; each call overwrites the previous value and none
 * checks for null.
 */
package app.room.ui;

import app.room.FollowUpdateEvent;
import app.util3.UserHelper;

import jp.obtarel.showroom.feature.room.ShowRoomFragment;
import jp.obtarel.showroom.pref.SettingsPref;

public final class ShowRoomFragmentInjector2 {

    public static void injectPipEvent(ShowRoomFragment fragment, FollowUpdateEvent value) {
        fragment.pipEvent = value;
    }

    public static void injectSettingsPref(ShowRoomFragment fragment, SettingsPref value) {
        fragment.settingsPref = value;
    }

    public static void injectUserHelper(ShowRoomFragment fragment, UserHelper value) {
        fragment.userHelper = value;
    }
}
