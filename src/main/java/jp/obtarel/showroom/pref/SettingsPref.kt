/*
 * Exposes the app's user settings, kept in a private preferences file named SettingsPref, with one
 * accessor per setting. Each setting pairs a key and a default value, both read from app resources
 * once, while the object is built. Its accessor passes the pair to the base class's Boolean or
 * String field helper and returns that field, not a plain value. The stored key is therefore the
 * resource string's text, so changing a key resource leaves values saved under the old text
 * unread.
 */
package jp.obtarel.showroom.pref

import android.content.Context
import jp.obtarel.showroom.R

/**
 * アプリの設定値  SettingsPref
 */
class SettingsPref(context: Context) :
    BasePref(context.getSharedPreferences("SettingsPref", Context.MODE_PRIVATE)) {
    
    /* BACKGROUND_PALYBACK */
    private val enableBackgroundPlaybackKey =
        context.resources.getString(R.string.enable_background_playback_key)
    
    /**
     * The fallback comes from a bool resource, so like any resource value it can vary by resource
     * configuration instead of being fixed in code.
     */
    private val enableBackgroundPlaybackDefaultValue =
        context.resources.getBoolean(R.bool.enable_background_playback_default)
    
    /**
     * Returns the field object, not the Boolean itself; callers read or write the setting through
     * it, and the resource default applies when nothing is stored.
     */
    fun enableBackgroundPlayback() =
        getBooleanPrefField(enableBackgroundPlaybackKey, enableBackgroundPlaybackDefaultValue)

    /* パケットセーバー */
    private val enablePacketSaverKey =
        context.resources.getString(R.string.enable_packet_saver_key)

    /**
     * Each toggle below follows the same pattern: a key string resource, a default bool resource,
     * and an accessor built from the two.
     */
    private val enablePacketSaverDefaultValue =
        context.resources.getBoolean(R.bool.enable_packet_saver_default)

    /**
     * Also returns the field object; each call builds it from the same key and default.
     */
    fun enablePacketSaver() =
        getBooleanPrefField(enablePacketSaverKey, enablePacketSaverDefaultValue)

    /* バッテリーセーバー */
    private val enableBatterySaverKey =
        context.resources.getString(R.string.enable_battery_saver_key)

    private val enableBatterySaverDefaultValue =
        context.resources.getBoolean(R.bool.enable_battery_saver_default)

    fun enableBatterySaver() =
        getBooleanPrefField(enableBatterySaverKey, enableBatterySaverDefaultValue)

    /* ギフトアニメーション */
    private val enableGiftAnimationKey =
        context.resources.getString(R.string.enable_gift_animation_key)

    private val enableGiftAnimationDefaultValue =
        context.resources.getBoolean(R.bool.enable_gift_animation_default)

    fun enableGiftAnimation() =
        getBooleanPrefField(enableGiftAnimationKey, enableGiftAnimationDefaultValue)

    /* イベントアニメーション */
    private val enableEventAnimationKey =
        context.resources.getString(R.string.enable_event_animation_key)

    private val enableEventAnimationDefaultValue =
        context.resources.getBoolean(R.bool.enable_event_animation_default)

    fun enableEventAnimation() =
        getBooleanPrefField(enableEventAnimationKey, enableEventAnimationDefaultValue)

    /* コメントの大きさ */
    private val commentSizeRateKey =
        context.resources.getString(R.string.comment_size_rate_key)

    /**
     * Unlike the toggles, the size rate's default is a string resource, so the rate is stored and
     * returned as text; callers that need a number must parse it.
     */
    private val commentSizeRateDefaultValue =
        context.resources.getString(R.string.comment_size_rate_default)

    /**
     * Uses the String helper to match the text default above.
     */
    fun commentSizeRate() =
        getStringPrefField(commentSizeRateKey, commentSizeRateDefaultValue)

    /* 効果音 */
    private val soundEffectKey =
        context.resources.getString(R.string.sound_effect_key)

    private val soundEffectDefaultValue =
        context.resources.getBoolean(R.bool.sound_effect_default)

    fun soundEffect() =
        getBooleanPrefField(soundEffectKey, soundEffectDefaultValue)
    
    /* ストーリー表示 */
    private val visibleStoryKey =
        context.resources.getString(R.string.visible_story_key)

    private val visibleStoryDefaultValue =
        context.resources.getBoolean(R.bool.visible_story_default)

    /**
     * Stored as a Boolean like the other toggles.
     */
    fun visibleStory() =
        getBooleanPrefField(visibleStoryKey, visibleStoryDefaultValue)
    
    /* Theme */
    private val themeKey = context.resources.getString(R.string.theme_setting_key)
    /**
     * The theme is also text, and its default comes from a string resource.
     */
    private val themeDefaultValue = context.resources.getString(R.string.theme_setting_default_value)
    
    /**
     * Returns the String field for the theme key.
     */
    fun theme() = getStringPrefField(themeKey, themeDefaultValue)
}
