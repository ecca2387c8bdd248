package jp.obtarel.showroom.pref;

import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.b.d;
import org.androidannotations.api.b.i;
import org.androidannotations.api.b.n;
import org.androidannotations.api.b.p;

/**
 * Unlike the other readers, this one uses the app's default SharedPreferences. Its SR_ keys
 * therefore share a namespace with anything else stored there.
 */
public final class UserPref_
    extends n
{


    public UserPref_(Context context) {
        // No file name is given here; PreferenceManager picks the app's default preferences file.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public UserPref_$UserPrefEditor_ edit() {
        return new UserPref_$UserPrefEditor_(getSharedPreferences());
    }

    public p SR_LOGIN_ID() {
        return stringField("SR_LOGIN_ID", "");
    }

    public i SR_LEVEL() {
        return intField("SR_LEVEL", 0);
    }

    public i SR_GOLD() {
        return intField("SR_GOLD", 0);
    }

    public p SR_IMAGE_URL() {
        return stringField("SR_IMAGE_URL", "");
    }

    public p SR_OWNER_ROOM_ID() {
        // The ids, the owner value and the login date are strings defaulting to "0", so parsing an
        // unset value as a number gives 0.
        return stringField("SR_OWNER_ROOM_ID", "0");
    }

    public p SR_IS_ROOM_OWNER() {
        // A string, not a boolean like the SR_IS_ flags below; compare it as text.
        return stringField("SR_IS_ROOM_OWNER", "0");
    }

    public p SR_LOGIN_USER_ID() {
        return stringField("SR_LOGIN_USER_ID", "0");
    }

    public p SR_USER_NAME() {
        return stringField("SR_USER_NAME", "");
    }

    public p SR_AVATAR_URL() {
        return stringField("SR_AVATAR_URL", "");
    }

    public d SR_IS_TWITTER_AUTHED() {
        // Every boolean flag in this file reads false until written.
        return booleanField("SR_IS_TWITTER_AUTHED", false);
    }

    public d SR_IS_FACEBOOK_AUTHED() {
        return booleanField("SR_IS_FACEBOOK_AUTHED", false);
    }

    public d SR_IS_ROOM_TUTORIAL_SHOWN() {
        return booleanField("SR_IS_ROOM_TUTORIAL_SHOWN", false);
    }

    public d SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED() {
        return booleanField("SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED", false);
    }

    public d SR_SHOULD_NEVER_SHOW_SNS_ALERT() {
        return booleanField("SR_SHOULD_NEVER_SHOW_SNS_ALERT", false);
    }

    public p SR_LOGIN_DATE() {
        return stringField("SR_LOGIN_DATE", "0");
    }

}
