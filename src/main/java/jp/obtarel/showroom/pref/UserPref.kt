/*
 * Holds the signed-in user's profile, auth flags, tutorial and dialog flags, gold counts and room
 * ownership. Unlike the other Pref classes, it uses the app's default SharedPreferences from
 * androidx PreferenceManager rather than a named file. Each method returns a typed field from the
 * base class helpers, keyed by the method's own name except for expiringGold and
 * SR_ENDED_EVENT_ID. Callers read and write values through the returned field.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import androidx.preference.PreferenceManager

/**
 * ユーザー情報Pref UserPref
 */
class UserPref(context: Context) :
    BasePref(PreferenceManager.getDefaultSharedPreferences(context)) {
    
    /**
     * Boolean flags in this class default to false unless a different default is passed.
     */
    fun SR_IS_ROOM_TUTORIAL_SHOWN() = getBooleanPrefField("SR_IS_ROOM_TUTORIAL_SHOWN", false)
    
    fun SR_IS_ROOM_TUTORIAL_DONE() = getBooleanPrefField("SR_IS_ROOM_TUTORIAL_DONE", false)
    
    /**
     * The login ID defaults to an empty string, while date and user ID below default to the text
     * "0".
     */
    fun SR_LOGIN_ID() = getStringPrefField("SR_LOGIN_ID", "")
    
    /**
     * Kept as a String, so callers must parse it to use it as a number.
     */
    fun SR_LOGIN_DATE() = getStringPrefField("SR_LOGIN_DATE", "0")
    
    fun SR_LOGIN_USER_ID() = getStringPrefField("SR_LOGIN_USER_ID", "0")
    
    fun SR_USER_NAME() = getStringPrefField("SR_USER_NAME", "")
    
    fun SR_AVATAR_URL() = getStringPrefField("SR_AVATAR_URL", "")
    
    fun SR_IMAGE_URL() = getStringPrefField("SR_IMAGE_URL", "")
    
    /**
     * Integer values use the editor-style field helper and default to 0.
     */
    fun SR_LEVEL() = getIntegerPrefEditorField("SR_LEVEL", 0)
    
    fun SR_GOLD() = getIntegerPrefEditorField("SR_GOLD", 0)

    /**
     * The key is the camel-case "expiringGold", not the SR_ naming used by its neighbours.
     */
    fun expiringGold() = getIntegerPrefEditorField("expiringGold", 0)

    fun SR_GENDER() = getIntegerPrefEditorField("SR_GENDER", 0)

    fun SR_BIRTHDAY() = getIntegerPrefEditorField("SR_BIRTHDAY", 0)

    fun SR_IS_TWITTER_AUTHED() = getBooleanPrefField("SR_IS_TWITTER_AUTHED", false)

    fun SR_IS_FACEBOOK_AUTHED() = getBooleanPrefField("SR_IS_FACEBOOK_AUTHED", false)

    fun SR_IS_SMS_AUTHED() = getBooleanPrefField("SR_IS_SMS_AUTHED", false)

    // サジェッションを表示するかどうかの判定フラグ
    fun SR_IS_SUGGESTION_SETTINGS_SHOWN() = getBooleanPrefField("SR_IS_SUGGESTION_SETTINGS_SHOWN", false)

    // 消費ゴールドの確認を表示するかどうかの判定フラグ(デフォルトはtrue)
    fun SR_SHOULD_CONFIRM_CONSUMPTION_SHOW_GOLD() = getBooleanPrefField("SR_SHOULD_CONFIRM_CONSUMPTION_SHOW_GOLD", true)

    // SNSアラートを今後表示しない
    fun SR_SHOULD_NEVER_SHOW_SNS_ALERT() = getBooleanPrefField("SR_SHOULD_NEVER_SHOW_SNS_ALERT", false)

    /**
     * Kept as an integer rather than a Boolean, with 0 when nothing is stored.
     */
    fun SR_IS_LEGAL_REPRESENTATIVE_AGREED() = getIntegerPrefEditorField("SR_IS_LEGAL_REPRESENTATIVE_AGREED", 0)
    
    fun SR_NOTIFICATION_TOKEN() = getStringPrefField("SR_NOTIFICATION_TOKEN", "")
    
    fun SR_OWNER_ROOM_ID() = getStringPrefField("SR_OWNER_ROOM_ID", "0")
    
    /**
     * Ownership is kept as String text, defaulting to "0", not as a Boolean.
     */
    fun SR_IS_ROOM_OWNER() = getStringPrefField("SR_IS_ROOM_OWNER", "0")
    
    /**
     * Marked deprecated with an empty message, but still readable and writable under its key.
     */
    @Deprecated("")
    fun SR_IS_SHOP_ITEMS_SHOWN() = getBooleanPrefField("SR_IS_SHOP_ITEMS_SHOWN", false)

    /** 終了済みイベントID */
    fun SR_ENDED_EVENT_ID() = getIntegerPrefEditorField("ENDED_EVENT_ID", 0)
}
