/*
 * Stages writes to the fifteen entries of the user store, which lives in the app's default shared
 * preferences rather than a named file. Each method binds one SR_ key of string, int or boolean
 * type, and put returns this editor, so several entries can be set in one chain and applied
 * together.
 */
package jp.obtarel.showroom.pref;

import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;

public final class UserPref_$UserPrefEditor_
    extends EditorHelper<UserPref_$UserPrefEditor_>
{


    /**
     * Receives whatever SharedPreferences UserPref_ was built on, which is the default store.
     */
    UserPref_$UserPrefEditor_(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_LOGIN_ID() {
        return stringField("SR_LOGIN_ID");
    }

    public IntPrefEditorField<UserPref_$UserPrefEditor_> SR_LEVEL() {
        return intField("SR_LEVEL");
    }

    public IntPrefEditorField<UserPref_$UserPrefEditor_> SR_GOLD() {
        return intField("SR_GOLD");
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_IMAGE_URL() {
        return stringField("SR_IMAGE_URL");
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_OWNER_ROOM_ID() {
        return stringField("SR_OWNER_ROOM_ID");
    }

    /**
     * Stored as a string, not a boolean, so a caller must put the same text form that readers
     * compare against; UserPref_ defaults it to "0".
     */
    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_IS_ROOM_OWNER() {
        return stringField("SR_IS_ROOM_OWNER");
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_LOGIN_USER_ID() {
        return stringField("SR_LOGIN_USER_ID");
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_USER_NAME() {
        return stringField("SR_USER_NAME");
    }

    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_AVATAR_URL() {
        return stringField("SR_AVATAR_URL");
    }

    public BooleanPrefEditorField<UserPref_$UserPrefEditor_> SR_IS_TWITTER_AUTHED() {
        return booleanField("SR_IS_TWITTER_AUTHED");
    }

    public BooleanPrefEditorField<UserPref_$UserPrefEditor_> SR_IS_FACEBOOK_AUTHED() {
        return booleanField("SR_IS_FACEBOOK_AUTHED");
    }

    public BooleanPrefEditorField<UserPref_$UserPrefEditor_> SR_IS_ROOM_TUTORIAL_SHOWN() {
        return booleanField("SR_IS_ROOM_TUTORIAL_SHOWN");
    }

    public BooleanPrefEditorField<UserPref_$UserPrefEditor_> SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED() {
        return booleanField("SR_IS_INITIAL_BACKGROUND_PLAYBACK_SETTING_SELECTED");
    }

    public BooleanPrefEditorField<UserPref_$UserPrefEditor_> SR_SHOULD_NEVER_SHOW_SNS_ALERT() {
        return booleanField("SR_SHOULD_NEVER_SHOW_SNS_ALERT");
    }

    /**
     * Also a string, and the reader's default is "0", so the written format must be one callers
     * can tell apart from that default.
     */
    public StringPrefEditorField<UserPref_$UserPrefEditor_> SR_LOGIN_DATE() {
        return stringField("SR_LOGIN_DATE");
    }

}
