/*
 * Persists the beauty-effect state (filter path and intensity, beauty property and group lists,
 * per-effect intensities, and group selections) in a private preferences file named TEBeautyPref.
 * It also holds an effect-button badge flag and the app version name recorded when resources were
 * copied. Most methods build a typed field on the shared sharedPreferences for one key, then call
 * put or get on it. Per-effect intensities and group selections use the caller's name as the key,
 * so they share one key space with the fixed keys.
 */
package jp.obtarel.showroom.pref

import android.content.Context

/**
 * TE側Pref  TEBeautyPref
 */
class TEBeautyPref(context: Context) :
    BasePref(context.getSharedPreferences("TEBeautyPref", Context.MODE_PRIVATE)) {

    /*
      エフェクトボタンにバッジを表示しているか
    */
    fun isEffectButtonBadgeVisible() =
        getBooleanPrefField(EFFECT_BUTTON_BADGE_VISIBLE, true).get()
    
    /*
     エフェクトボタンにバッジを表示するかを設定
    */
    fun setIsEffectButtonBadgeVisible(isButtonBadgeVisible: Boolean) =
        BooleanPrefField(sharedPreferences, EFFECT_BUTTON_BADGE_VISIBLE, true).put(isButtonBadgeVisible)

    /**
     * エフェクトフィルターのパスを保存する
     */
    fun putFilterSelection(resourceUrl: String) {
        val key = "filter_selection"
        // The value doubles as the field's default, which put does not read.
        StringPrefField(sharedPreferences, key, resourceUrl).put(resourceUrl)
    }

    /**
     * エフェクトフィルターのパスを取得する
     */
    fun getFilterSelection(): String {
        val key = "filter_selection"
        // Returns an empty string when no filter has been saved.
        return StringPrefField(sharedPreferences, key, "").get()
    }

    /**
     * エフェクトフィルターのvalueを保存する
     */
    fun putFilterIntensity(effectValue: Int) {
        val key = "filter_intensity"
        // The default is irrelevant here; only the put value is stored.
        IntegerPrefField(sharedPreferences, key, effectValue).put(effectValue)
    }

    /**
     * エフェクトフィルターのvalueを返す
     */
    fun getFilterIntensity(defaultValue: Int): Int {
        val key = "filter_intensity"
        // The caller's defaultValue is returned when no intensity is stored.
        return IntegerPrefField(sharedPreferences, key, defaultValue).get()
    }

    /**
     * 現在の美容パターンのkeyのlistを保存する
     */
    fun putBeautyPropertyList(keys: Set<String>) {
        val key = "beauty_list"
        // Stores the whole set under one key, replacing any earlier set.
        StringSetPrefField(sharedPreferences, key, keys).put(keys)
    }

    /**
     * 現在の美容パターンのkeyを返す
     */
    fun getBeautyPropertyList(keys: Set<String>): Set<String> {
        // The keys argument is only the fallback; the stored set, if any, is returned instead.
        return StringSetPrefField(sharedPreferences, "beauty_list", keys).get()
    }

    fun hasBeautyPropertyList(): Boolean {
        // Asks whether the key is present, independent of the empty default, so callers can tell
        // "never saved" from a saved set.
        return StringSetPrefField(sharedPreferences, "beauty_list", setOf()).exists()
    }

    /**
     * 現在の美容patternのkey:valueの組を保存する
     */
    fun putBeautyIntensity(effectName: String, effectValue: Int) {
        // The effect name itself is the key, e.g. "smooth" is stored under "smooth" beside
        // "filter_intensity" and the other fixed keys.
        IntegerPrefField(sharedPreferences, effectName, effectValue).put(effectValue)
    }

    /**
     * 現在の美容patternのkeyに対応するvalueを返す
     */
    fun getBeautyIntensity(effectName: String, defaultValue: Int): Int {
        // Reads back what putBeautyIntensity stored under the same effect name, or defaultValue.
        return IntegerPrefField(sharedPreferences, effectName, defaultValue).get()
    }

    /**
     * 現在美容patternのグループのlistを保存する
     */
    fun putBeautyGroupList(keys: Set<String>) {
        val key = "beauty_group_list"
        // Kept under its own key, separate from the beauty_list property set.
        StringSetPrefField(sharedPreferences, key, keys).put(keys)
    }

    /**
     * 現在美容patternのグループのlistを返す
     */
    fun getBeautyGroupList(keys: Set<String>): Set<String> {
        // Returns the passed keys when no group list is stored.
        return StringSetPrefField(sharedPreferences, "beauty_group_list", keys).get()
    }

    fun hasBeautyGroupList(): Boolean {
        // Presence check, mirroring hasBeautyPropertyList.
        return StringSetPrefField(sharedPreferences, "beauty_group_list", setOf()).exists()
    }

    /**
     * 現在美容patternのselectionを保存する
     */
    fun putBeautyGroupSelection(groupName: String, select: String) {
        // The group name is the key, so the selection is a String entry named after the group.
        StringPrefField(sharedPreferences, groupName, select).put(select)
    }

    /**
     * 現在美容patternのselectionを返す
     */
    fun getBeautyGroupSelection(groupName: String, defaultValue: String): String {
        // Falls back to defaultValue when this group has no saved selection.
        return StringPrefField(sharedPreferences, groupName, defaultValue).get()
    }

    /**
     * プロパティファイルをコピーした最後のアプリのVersionを保存する
     */
    fun putResCopiedVersionName(appVersionName: String) {
        // Records the version name under resource_copied; the empty default has no effect on put.
        StringPrefField(sharedPreferences, "resource_copied", "").put(appVersionName)
    }

    /**
     * プロパティファイルをコピーした最後のアプリのVersionを取得する
     */
    fun getResCopiedVersionName(): String {
        // Returns an empty string when no copy has been recorded.
        return StringPrefField(sharedPreferences, "resource_copied", "").get()
    }

    /*
     SharedPreferences の値をすべて削除します。
     */
    fun deleteEffectPreferences() {
        val editor = sharedPreferences.edit()
        // clear removes every key in this file, including the badge flag, the resource_copied
        // version and all name-keyed entries.
        editor.clear()
        // apply commits the clearing asynchronously and reports no result.
        editor.apply()
    }
    
    companion object {
        /**
         * Key for the badge flag, used by both the getter and the setter so the two stay in step.
         */
        const val EFFECT_BUTTON_BADGE_VISIBLE = "te_effect_button_badge_visible"
    }
}
