/*
 * Persists the camera filter, beauty-effect, colour-adjustment and virtual-background choices in
 * the SharedPreferences file "FilterEffectPref", through the typed field helpers of BasePref. Most
 * accessors read isPresetEnabled() on every call and use it to pick between two parallel keys: a
 * normal key and a preset key, such as "smooth_intensity" and "preset_smooth_intensity". So the
 * same getter or setter reaches a different stored value depending on the PRESET_ENABLED flag at
 * that moment, and setEnablePreset must run before any reads or writes meant for the new mode. The
 * tab, preset index and name, badge flags and resource zip version have one key each, whatever the
 * mode.
 */
package jp.obtarel.showroom.pref

import android.content.Context

/**
 * Uses its own preferences file, so clearing it here does not touch the "GiftBoxPref" file or any
 * other file.
 */
class FilterEffectPref(context: Context): BasePref(context.getSharedPreferences("FilterEffectPref", Context.MODE_PRIVATE)) {

    companion object {
        /**
         * These strings are the keys saved on the device, so changing a value makes data already
         * stored under the old key unreachable.
         */
        const val FILTER_INTENSITY = "filter_intensity"
        const val LAST_FILTER_SELECTED = "last_filter_selected"
        const val LAST_FILTER_POSITION = "last_filter_position"
        const val LAST_EFFECT_POSITION = "last_effect_position"
        const val LAST_EFFECT_ID = "last_effect_id"
        /**
         * Each of these normal-mode keys has a matching PRESET_ key below, and the accessors
         * choose between the two through isPresetEnabled().
         */
        const val SMOOTH_EFFECT_INTENSITY = "smooth_intensity"
        const val TONE_EFFECT_INTENSITY = "tone_intensity"
        const val WHITE_TEETH_EFFECT_INTENSITY = "white_teeth_intensity"
        const val FACE_SIZE_EFFECT_INTENSITY = "face_size_intensity"
        const val EYE_BAGS_EFFECT_INTENSITY = "eye_bags_intensity"
        const val CHEEK_LINES_EFFECT_INTENSITY = "cheek_lines_intensity"
        const val HAIRLINE_EFFECT_INTENSITY = "hairline_intensity"
        const val SHARP_EFFECT_INTENSITY = "sharp_intensity"
        const val BRIGHT_EYES_EFFECT_INTENSITY = "bright_eyes_intensity"
        const val BIG_EYES_EFFECT_INTENSITY = "big_eyes_intensity"
        const val LAST_COLOUR_ADJUSTMENT_POSITION = "last_colour_adjustment_position"
        const val LAST_COLOUR_ADJUSTMENT_ID = "last_colour_adjustment_id"
        const val LAST_TAB_POSITION = "last_tab_position"
        const val LAST_BACKGROUND_SELECTED = "last_virtual_background_selected"
        const val LAST_BACKGROUND_TITLE_SELECTED = "last_virtual_background_title_selected"
        const val BACKGROUND_ENABLED = "virtual_background_enabled"
        const val LAST_FILTER_PATH = "last_filter_path"
        const val LAST_BACKGROUND_POSITION = "last_background_position"
        const val TEMPERATURE_EFFECT_INTENSITY = "temperature_intensity"
        const val BRIGHTNESS_EFFECT_INTENSITY = "brightness_intensity"
        const val LIGHT_EFFECT_INTENSITY = "light_intensity"
        const val CONTRAST_EFFECT_INTENSITY = "contrast_intensity"
        const val SATURATION_EFFECT_INTENSITY = "saturation_intensity"
        const val SLIMMING_EFFECT_INTENSITY = "slimming_intensity"
        const val FILTER_PRESET_INTENSITY = "filter_preset_intensity"
        const val LAST_FILTER_PRESET_POSITION = "last_filter_preset_position"
        const val LAST_FILTER_PRESET_PATH = "last_filter_preset_path"
        const val LAST_FILTER_PRESET_SELECTED = "last_filter_preset_selected"
        const val LAST_PRESET_SELECTED = "last_preset_selected"
        const val LAST_PRESET_NAME_SELECTED = "last_preset_name_selected"
        const val LAST_EFFECT_PRESET_POSITION = "last_effect_preset_position"
        const val LAST_EFFECT_PRESET_ID = "last_effect_preset_id"
        const val LAST_COLOUR_ADJUSTMENT_PRESET_POSITION = "last_colour_adjustment_preset_position"
        const val LAST_COLOUR_ADJUSTMENT_PRESET_ID = "last_colour_adjustment_preset_id"
        const val LAST_RESOURCE_ZIP_VERSION = "last_resource_zip_version"
        const val LAST_BACKGROUND_PRESET_SELECTED = "last_virtual_background_preset_selected"
        const val LAST_BACKGROUND_TITLE_PRESET_SELECTED = "last_virtual_background_title_preset_selected"
        const val LAST_BACKGROUND_PRESET_POSITION = "last_background_preset_position"
        /**
         * The capital B is part of the stored key, and reads and writes both go through this
         * constant, so it must be kept as it is.
         */
        const val BACKGROUND_PRESET_ENABLED = "virtual_Background_preset_enabled"
        /**
         * The mode switch itself, stored as "preset_mode", is read by isPresetEnabled() and
         * written by setEnablePreset(); it has no preset variant.
         */
        const val PRESET_ENABLED = "preset_mode"

        //preset keys
        const val PRESET_SMOOTH_EFFECT_INTENSITY = "preset_smooth_intensity"
        const val PRESET_TONE_EFFECT_INTENSITY = "preset_tone_intensity"
        const val PRESET_WHITE_TEETH_EFFECT_INTENSITY = "preset_white_teeth_intensity"
        const val PRESET_FACE_SIZE_EFFECT_INTENSITY = "preset_face_size_intensity"
        const val PRESET_EYE_BAGS_EFFECT_INTENSITY = "preset_eye_bags_intensity"
        const val PRESET_CHEEK_LINES_EFFECT_INTENSITY = "preset_cheek_lines_intensity"
        const val PRESET_HAIRLINE_EFFECT_INTENSITY = "preset_hairline_intensity"
        const val PRESET_SHARP_EFFECT_INTENSITY = "preset_sharp_intensity"
        const val PRESET_BRIGHT_EYES_EFFECT_INTENSITY = "preset_bright_eyes_intensity"
        const val PRESET_BIG_EYES_EFFECT_INTENSITY = "preset_big_eyes_intensity"
        /**
         * These two badge keys sit among the preset keys, but no accessor switches them by mode.
         */
        const val EFFECT_BUTTON_BADGE_VISIBLE = "effect_button_badge_visible"
        const val PRESET_BADGE_VISIBLE = "preset_badge_visible"

        const val PRESET_TEMPERATURE_EFFECT_INTENSITY = "preset_temperature_intensity"
        const val PRESET_BRIGHTNESS_EFFECT_INTENSITY = "preset_brightness_intensity"
        const val PRESET_LIGHT_EFFECT_INTENSITY = "preset_light_intensity"
        const val PRESET_CONTRAST_EFFECT_INTENSITY = "preset_contrast_intensity"
        const val PRESET_SATURATION_EFFECT_INTENSITY = "preset_saturation_intensity"
        const val PRESET_SLIMMING_EFFECT_INTENSITY = "preset_slimming_intensity"
    }

    /**
     * Defaults to true, so the badge counts as visible until setIsEffectButtonBadgeVisible(false)
     * is called; it also becomes true again after deleteFilterEffectsPreferences() clears the
     * file.
     */
    fun isEffectButtonBadgeVisible(): Boolean {
        return getBooleanPrefField(EFFECT_BUTTON_BADGE_VISIBLE, true).get()
    }


    fun setIsEffectButtonBadgeVisible(isButtonBadgeVisible: Boolean) {
        BooleanPrefField(sharedPreferences, EFFECT_BUTTON_BADGE_VISIBLE, true).put(isButtonBadgeVisible)
    }

    fun isPresetBadgeVisible(): Boolean {
        return getBooleanPrefField(PRESET_BADGE_VISIBLE, true).get()
    }


    fun setIsPresetBadgeVisible(isBadgeVisible: Boolean) {
        BooleanPrefField(sharedPreferences, PRESET_BADGE_VISIBLE, true).put(isBadgeVisible)
    }

    /**
     * Wipes every stored choice in this file except the resource zip version. Because
     * PRESET_ENABLED is also cleared, later calls use the normal keys until setEnablePreset(true)
     * is called again.
     */
    fun deleteFilterEffectsPreferences() {
        // Must be read before the clear; reading it afterwards would give the default 0. For
        // example, a stored 5 is read here, cleared, then written back as 5.
        val presetVersionCode = lastResourceZipVersionCode()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the write on the next line sees the cleared state.
        sharedPreferences.edit().clear().apply()
        addLastResourceZipVersionCode(presetVersionCode)
    }

    /**
     * Stores the filter name under the preset key or the normal key, whichever the current mode
     * selects; lastFilterNameSelected reads from the same pair.
     */
    fun addLastFilterSelected(filterName: String) {
        StringPrefField(sharedPreferences, if (isPresetEnabled()) LAST_FILTER_PRESET_SELECTED else LAST_FILTER_SELECTED, "").put(filterName)
    }

    fun lastFilterNameSelected(): String {
        return getStringPrefField(if (isPresetEnabled()) LAST_FILTER_PRESET_SELECTED else LAST_FILTER_SELECTED, "").get()
    }

    /**
     * Not mode-switched: the preset index and name keep a single value whether preset mode is on
     * or off.
     */
    fun addLastPresetSelected(presetPosition: Int) {
        IntegerPrefField(sharedPreferences, LAST_PRESET_SELECTED, 0).put(presetPosition)
    }

    fun addLastPresetNameSelected(presetName: String) {
        StringPrefField(sharedPreferences, LAST_PRESET_NAME_SELECTED, "Original").put(presetName)
    }

    /**
     * Returns "Original" when no name has been stored, including after a clear.
     */
    fun lastPresetNameSelected(): String {
        return getStringPrefField(LAST_PRESET_NAME_SELECTED, "Original").get()
    }

    fun lastPresetSelected(): Int {
        return getIntegerPrefEditorField(LAST_PRESET_SELECTED, 0).get()
    }

    fun lastFilterPath(): String {
        return getStringPrefField(if (isPresetEnabled())  LAST_FILTER_PRESET_PATH else LAST_FILTER_PATH, "").get()
    }

    /**
     * Reads with a default of 0.5f, unlike the 0.0f default of the effect intensities, so a filter
     * that was never adjusted reports half intensity.
     */
    fun lastFilterIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) FILTER_PRESET_INTENSITY else FILTER_INTENSITY, 0.5f).get()
    }

    /**
     * Writes to the same mode-dependent key that lastFilterIntensity reads, so a stored value
     * replaces the 0.5f default.
     */
    fun updateFilterIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) FILTER_PRESET_INTENSITY else FILTER_INTENSITY, 0.0f).put(intensity)
    }

    fun updateLastFilterPath(path: String) {
        StringPrefField(sharedPreferences, if (isPresetEnabled()) LAST_FILTER_PRESET_PATH else LAST_FILTER_PATH, "").put(path)
    }

    fun addLastFilterSelectedPosition(position: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_FILTER_PRESET_POSITION else LAST_FILTER_POSITION, 0).put(position)
    }

    /**
     * Returns the stored list position, not the name; the name comes from lastFilterNameSelected.
     */
    fun lastFilterSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_FILTER_PRESET_POSITION else LAST_FILTER_POSITION, 0).get()
    }

    /**
     * The effect ID and the effect position are stored under separate keys, and each must be
     * written by its own setter.
     */
    fun addLastEffectIDSelected(id: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_EFFECT_PRESET_ID else LAST_EFFECT_ID, 0).put(id)
    }

    fun lastEffectIDSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_EFFECT_PRESET_ID else LAST_EFFECT_ID, 0).get()
    }

    fun addLastEffectSelected(position: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_EFFECT_PRESET_POSITION else LAST_EFFECT_POSITION, 0).put(position)
    }

    fun lastEffectSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_EFFECT_PRESET_POSITION else LAST_EFFECT_POSITION, 0).get()
    }

    /**
     * Each intensity getter/setter pair below follows this pattern. For example, with preset mode
     * on, updateSmoothEffectIntensity(0.3f) writes "preset_smooth_intensity"; after
     * setEnablePreset(false), smoothEffectIntensity() reads "smooth_intensity" and returns its own
     * value, or 0.0f if none is stored.
     */
    fun smoothEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_SMOOTH_EFFECT_INTENSITY else SMOOTH_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateSmoothEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_SMOOTH_EFFECT_INTENSITY else SMOOTH_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun toneEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_TONE_EFFECT_INTENSITY else TONE_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateToneEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_TONE_EFFECT_INTENSITY else TONE_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun whiteTeethEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_WHITE_TEETH_EFFECT_INTENSITY else WHITE_TEETH_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateWhiteTeethEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_WHITE_TEETH_EFFECT_INTENSITY else WHITE_TEETH_EFFECT_INTENSITY, 0.0f).put(intensity)
    }
    fun faceSizeEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_FACE_SIZE_EFFECT_INTENSITY else FACE_SIZE_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateFaceSizeEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_FACE_SIZE_EFFECT_INTENSITY else FACE_SIZE_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun eyeBagsEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_EYE_BAGS_EFFECT_INTENSITY else EYE_BAGS_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateEyeBagsEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_EYE_BAGS_EFFECT_INTENSITY else EYE_BAGS_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun cheekLinesEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_CHEEK_LINES_EFFECT_INTENSITY else CHEEK_LINES_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateCheekLinesEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_CHEEK_LINES_EFFECT_INTENSITY else CHEEK_LINES_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun hairlineEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_HAIRLINE_EFFECT_INTENSITY else HAIRLINE_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateHairlineEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled())PRESET_HAIRLINE_EFFECT_INTENSITY else HAIRLINE_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun sharpEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_SHARP_EFFECT_INTENSITY else SHARP_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateSharpEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_SHARP_EFFECT_INTENSITY else SHARP_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun brightEyesEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_BRIGHT_EYES_EFFECT_INTENSITY else BRIGHT_EYES_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateBrightEyesEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled())PRESET_BRIGHT_EYES_EFFECT_INTENSITY else BRIGHT_EYES_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun bigEyesEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_BIG_EYES_EFFECT_INTENSITY else BIG_EYES_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateBigEyesEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_BIG_EYES_EFFECT_INTENSITY else BIG_EYES_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    /**
     * The colour intensities (temperature through slimming) use the same two-key switch and 0.0f
     * default as the beauty effects above.
     */
    fun temperatureEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_TEMPERATURE_EFFECT_INTENSITY else TEMPERATURE_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateTemperatureEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_TEMPERATURE_EFFECT_INTENSITY else TEMPERATURE_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun brightnessEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_BRIGHTNESS_EFFECT_INTENSITY else BRIGHTNESS_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateBrightnessEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_BRIGHTNESS_EFFECT_INTENSITY else BRIGHTNESS_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun lightEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_LIGHT_EFFECT_INTENSITY else LIGHT_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateLightEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_LIGHT_EFFECT_INTENSITY else LIGHT_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun contrastEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_CONTRAST_EFFECT_INTENSITY else CONTRAST_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateContrastEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_CONTRAST_EFFECT_INTENSITY else CONTRAST_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun saturationEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_SATURATION_EFFECT_INTENSITY else SATURATION_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateSaturationEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_SATURATION_EFFECT_INTENSITY else SATURATION_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    fun slimmingEffectIntensity(): Float {
        return getFloatPrefField(if (isPresetEnabled()) PRESET_SLIMMING_EFFECT_INTENSITY else SLIMMING_EFFECT_INTENSITY, 0.0f).get()
    }

    fun updateSlimmingEffectIntensity(intensity: Float) {
        FloatPrefField(sharedPreferences, if (isPresetEnabled()) PRESET_SLIMMING_EFFECT_INTENSITY else SLIMMING_EFFECT_INTENSITY, 0.0f).put(intensity)
    }

    /**
     * Colour adjustment position and ID are stored as a separate pair from the effect position and
     * ID, each one switched by mode.
     */
    fun addLastColourAdjustmentSelected(position: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_COLOUR_ADJUSTMENT_PRESET_POSITION else LAST_COLOUR_ADJUSTMENT_POSITION, 0).put(position)
    }

    fun lastColourAdjustmentSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_COLOUR_ADJUSTMENT_PRESET_POSITION else LAST_COLOUR_ADJUSTMENT_POSITION, 0).get()
    }

    fun addLastColourAdjustmentIDSelected(id: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_COLOUR_ADJUSTMENT_PRESET_ID else LAST_COLOUR_ADJUSTMENT_ID, 0).put(id)
    }

    fun lastColourAdjustmentIDSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_COLOUR_ADJUSTMENT_PRESET_ID else LAST_COLOUR_ADJUSTMENT_ID, 0).get()
    }

    /**
     * The only value that deleteFilterEffectsPreferences() writes back after clearing, so it
     * survives a reset; it is stored with a default of 0.
     */
    fun addLastResourceZipVersionCode(versionCode: Int) {
        IntegerPrefField(sharedPreferences, LAST_RESOURCE_ZIP_VERSION, 0).put(versionCode)
    }

    fun lastResourceZipVersionCode(): Int {
        return getIntegerPrefEditorField(LAST_RESOURCE_ZIP_VERSION, 0).get()
    }

    /**
     * One tab position shared by both modes.
     */
    fun updateSelectedTab(position: Int) {
        IntegerPrefField(sharedPreferences, LAST_TAB_POSITION, 0).put(position)
    }

    fun selectedTab(): Int {
        return getIntegerPrefEditorField(LAST_TAB_POSITION, 0).get()
    }

    /**
     * Defaults to false, so the background counts as off until it is enabled for the current mode;
     * each mode keeps its own flag.
     */
    fun isBackgroundEnabled(): Boolean {
        return getBooleanPrefField(if (isPresetEnabled()) BACKGROUND_PRESET_ENABLED else BACKGROUND_ENABLED, false).get()
    }

    /**
     * Changes which key every mode-dependent accessor uses from the next call on. Values already
     * saved under the other mode's keys are kept, not copied.
     */
    fun setEnablePreset(isEnabled: Boolean) {
        BooleanPrefField(sharedPreferences, PRESET_ENABLED, false).put(isEnabled)
    }


    /**
     * Writes only the flag of the current mode; turning the background on in preset mode leaves
     * the normal-mode flag unchanged.
     */
    fun setBackgroundEnabled(isBackgroundEnabled: Boolean) {
        BooleanPrefField(sharedPreferences, if (isPresetEnabled()) BACKGROUND_PRESET_ENABLED else BACKGROUND_ENABLED, false).put(isBackgroundEnabled)
    }

    /**
     * Read again on each accessor call rather than cached, so a change from setEnablePreset takes
     * effect at once.
     */
    fun isPresetEnabled(): Boolean {
        return getBooleanPrefField(PRESET_ENABLED, false).get()
    }


    /**
     * The path and title of the background are stored under separate keys;
     * lastBackgroundPathSelected and lastBackgroundTitleSelected each return "" when nothing is
     * stored.
     */
    fun addLastBackgroundPathSelected(background: String) {
        StringPrefField(sharedPreferences, if (isPresetEnabled()) LAST_BACKGROUND_PRESET_SELECTED else LAST_BACKGROUND_SELECTED, "").put(background)
    }

    fun lastBackgroundPathSelected(): String {
        return getStringPrefField(if (isPresetEnabled()) LAST_BACKGROUND_PRESET_SELECTED else LAST_BACKGROUND_SELECTED, "").get()
    }

    fun addLastBackgroundTitleSelected(title: String) {
        StringPrefField(sharedPreferences, if (isPresetEnabled()) LAST_BACKGROUND_TITLE_PRESET_SELECTED else LAST_BACKGROUND_TITLE_SELECTED, "").put(title)
    }

    fun lastBackgroundTitleSelected(): String {
        return getStringPrefField(if (isPresetEnabled()) LAST_BACKGROUND_TITLE_PRESET_SELECTED else LAST_BACKGROUND_TITLE_SELECTED, "").get()
    }

    fun addLastBackgroundSelectedPosition(position: Int) {
        IntegerPrefField(sharedPreferences, if (isPresetEnabled()) LAST_BACKGROUND_PRESET_POSITION else LAST_BACKGROUND_POSITION, 0).put(position)
    }

    /**
     * Reads with a default of -1, unlike the 0 used for the other positions, so a position that
     * was never stored can be told apart from position 0.
     */
    fun lastBackgroundSelected(): Int {
        return getIntegerPrefEditorField(if (isPresetEnabled()) LAST_BACKGROUND_PRESET_POSITION else LAST_BACKGROUND_POSITION, -1).get()
    }
}
