/*
 * Reads the user's profile entries from the app's default shared preferences, so its SR_ keys
 * share one namespace with any other code using that store. Each getter returns a field that
 * applies a default when the key is absent. Writes go through the editor from edit(), which wraps
 * the same preferences.
 */
package jp.obtarel.showroom.pref;

import android.content.Context;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class UserPref_
    extends SharedPreferencesHelper
{


    public UserPref_(Context context) {
        // Unlike the other stores in this package, no file name is passed;
        // getDefaultSharedPreferences picks the app-wide default one.
        super(PreferenceManager.getDefaultSharedPreferences(context));
    }

    public UserPref_$UserPrefEditor_ edit() {
        return new UserPref_$UserPrefEditor_(getSharedPreferences());
    }

    public StringPrefField SR_LOGIN_ID() {
        return stringField("SR_LOGIN_ID", "");
    }

    public IntPrefField SR_LEVEL() {
        return intField("SR_LEVEL", 0);
    }

    public IntPrefField SR_GOLD() {
        return intField("SR_GOLD", 0);
    }

    public StringPrefField SR_IMAGE_URL() {
        return stringField("SR_IMAGE_URL", "");
    }

    /**
     * The ids and the owner flag are strings defaulting to "0", so callers parse or compare text,
     * and a missing entry reads the same as a stored "0".
     */
    public StringPrefField SR_OWNER_ROOM_ID() {
        return stringField("SR_OWNER_ROOM_ID", "0");
    }

    public StringPrefField SR_IS_ROOM_OWNER() {
        return stringField("SR_IS_ROOM_OWNER", "0");
    }

    public StringPrefField SR_LOGIN_USER_ID() {
        return stringField("SR_LOGIN_USER_ID", "0");
    }

    public StringPrefField SR_USER_NAME() {
        return stringField("SR_USER_NAME", "");
    }

    public StringPrefField SR_AVATAR_URL() {
        return stringField("SR_AVATAR_URL", "");
    }

    public BooleanPrefField SR_IS_TWITTER_AUTHED() {
        return booleanField("SR_IS_TWITTER_AUTHED", false);
    }

    public BooleanPrefField SR_IS_FACEBOOK_AUTHED() {
        return booleanField("SR_IS_FACEBOOK_AUTHED", false);
    }

    public BooleanPrefField SR_IS_ROOM_TUTORIAL_SHOWN() {
        return booleanField("SR_IS_ROOM_TUTORIAL_SHOWN", false);
    }

    public BooleanPrefField SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED() {
        return booleanField("SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED", false);
    }

    public BooleanPrefField SR_SHOULD_NEVER_SHOW_SNS_ALERT() {
        return booleanField("SR_SHOULD_NEVER_SHOW_SNS_ALERT", false);
    }

    /**
     * Defaults to the text "0", like the id entries, not to an empty string.
     */
    public StringPrefField SR_LOGIN_DATE() {
        return stringField("SR_LOGIN_DATE", "0");
    }

}
