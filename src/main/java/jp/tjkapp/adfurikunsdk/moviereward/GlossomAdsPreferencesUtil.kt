/*
 * Reads and writes single typed values in SharedPreferences opened in private mode, either from a
 * given SharedPreferences object or by name from a context. Each context overload opens the named
 * preferences and forwards to the matching SharedPreferences overload, so all null handling sits
 * there. A null SharedPreferences makes getters return the caller's default and setters do
 * nothing.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.content.Context
import android.content.SharedPreferences

internal object GlossomAdsPreferencesUtil {

    /*
     * プリファレンスを取得する
     */
    @JvmStatic
    fun getDefaultSharedPreferences(context: Context?): SharedPreferences? {
        // A fixed preferences name for callers that pass none; values stored under it are kept
        // apart from those under any other prefName.
        return getSharedPreferences(context, "GlossomAdsLibrary")
    }

    /*
     * プリファレンスを取得する
     */
    @JvmStatic
    fun getSharedPreferences(context: Context?, prefName: String): SharedPreferences? {
        // A blank name or a null context gives null, so every
        // getter returns a fallback and every setter writes nothing.
        return if (prefName.isBlank() || context == null) null else context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getString(preferences: SharedPreferences?, key: String, defaultValue: String = ""): String {
        // The default covers only a missing key or null preferences; a value of another type
        // stored under the key makes SharedPreferences throw ClassCastException.
        return preferences?.getString(key, defaultValue) ?: defaultValue
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getBoolean(preferences: SharedPreferences?, key: String, defaultValue: Boolean = false): Boolean {
        return preferences?.getBoolean(key, defaultValue) ?: defaultValue
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getFloat(preferences: SharedPreferences?, key: String, defaultValue: Float = 0f): Float {
        return preferences?.getFloat(key, defaultValue) ?: defaultValue
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getInt(preferences: SharedPreferences?, key: String, defaultValue: Int = 0): Int {
        // Keys written with setLong must be read with getLong; getInt on such a key throws rather
        // than narrowing the value.
        return preferences?.getInt(key, defaultValue) ?: defaultValue
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getLong(preferences: SharedPreferences?, key: String, defaultValue: Long = 0L): Long {
        return preferences?.getLong(key, defaultValue) ?: defaultValue
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getString(context: Context?, prefName: String, key: String, defaultValue: String = ""): String {
        // The preferences are looked up again on every call; for several reads in a row, fetching
        // the SharedPreferences once and using the overloads above avoids repeating that lookup.
        return getString(getSharedPreferences(context, prefName), key, defaultValue)
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getBoolean(context: Context?, prefName: String, key: String, defaultValue: Boolean = false): Boolean {
        return getBoolean(getSharedPreferences(context, prefName), key, defaultValue)
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getFloat(context: Context?, prefName: String, key: String, defaultValue: Float = 0f): Float {
        return getFloat(getSharedPreferences(context, prefName), key, defaultValue)
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getInt(context: Context?, prefName: String, key: String, defaultValue: Int = 0): Int {
        return getInt(getSharedPreferences(context, prefName), key, defaultValue)
    }

    /*
     * プリファレンスから値を取得する
     */
    @JvmStatic
    fun getLong(context: Context?, prefName: String, key: String, defaultValue: Long = 0L): Long {
        return getLong(getSharedPreferences(context, prefName), key, defaultValue)
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setString(preferences: SharedPreferences?, key: String, value: String) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value even before it is on disk.
        preferences?.edit()?.putString(key, value)?.apply()
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setBoolean(preferences: SharedPreferences?, key: String, value: Boolean) {
        preferences?.edit()?.putBoolean(key, value)?.apply()
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setFloat(preferences: SharedPreferences?, key: String, value: Float) {
        preferences?.edit()?.putFloat(key, value)?.apply()
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setInt(preferences: SharedPreferences?, key: String, value: Int) {
        preferences?.edit()?.putInt(key, value)?.apply()
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setLong(preferences: SharedPreferences?, key: String, value: Long) {
        preferences?.edit()?.putLong(key, value)?.apply()
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setString(context: Context?, prefName: String, key: String, value: String) {
        // As with the getters, a null context or blank prefName makes this a silent no-op, and the
        // caller gets no sign that nothing was stored.
        setString(getSharedPreferences(context, prefName), key, value)
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setBoolean(context: Context?, prefName: String, key: String, value: Boolean) {
        setBoolean(getSharedPreferences(context, prefName), key, value)
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setFloat(context: Context?, prefName: String, key: String, value: Float) {
        setFloat(getSharedPreferences(context, prefName), key, value)
    }

    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setInt(context: Context?, prefName: String, key: String, value: Int) {
        setInt(getSharedPreferences(context, prefName), key, value)
    }
    /*
     * プリファレンスから値を設定する
     */
    @JvmStatic
    fun setLong(context: Context?, prefName: String, key: String, value: Long) {
        setLong(getSharedPreferences(context, prefName), key, value)
    }
}
