/*
 * Reports the current camera effect settings of a live stream as click logs, one per setting: the
 * filter, the preset, each makeup value and the virtual background. logCurrentEffects reads every
 * stored value from FilterEffectPref, scales intensities to whole percentages and calls the four
 * log methods in turn, passing the shared settingId field. Each log method builds the same base
 * fields (category, page, setting id, room id) plus function, type and value, and sends them under
 * the same page and action name.
 */
package analytics

import android.content.Context
import java.io.Serializable
import jp.obtarel.showroom.common.logger.applog.log.ClickLog
import jp.obtarel.showroom.pref.FilterEffectPref

object FilterEffectLogger {

    /**
     * Set through setSettingId or directly from Java; logCurrentEffects reads it, while the other
     * log methods use their own parameter.
     */
    @JvmField
    var settingId: String = ""

    /**
     * The settingId parameter shadows the field of the same name, so the caller's value is the one
     * logged.
     */
    fun logFilter(filterName: String, filterValue: String, roomId: Int, settingId: String) {
        val eventData = HashMap<String, Serializable>()
        eventData["category"] = "live_menu"
        eventData["page_id"] = "setting_effect"
        eventData["setting_id"] = settingId
        eventData["room_id"] = roomId
        eventData["function"] = "filter"
        eventData["type"] = filterName
        eventData["value"] = filterValue
        AppLogger.sendLog(
            ClickLog(
                "setting_effect",
                "lyvft8",
                eventData
            )
        )
    }

    /**
     * presetState comes first in the signature but is logged as value, while presetName is logged
     * as type.
     */
    fun logPreset(presetState:String, presetName: String, roomId: Int, settingId: String) {
        val eventData = HashMap<String, Serializable>()
        eventData["category"] = "live_menu"
        eventData["page_id"] = "setting_effect"
        eventData["setting_id"] = settingId
        eventData["room_id"] = roomId
        eventData["function"] = "preset"
        eventData["type"] = presetName
        eventData["value"] = presetState
        AppLogger.sendLog(
            ClickLog(
                "setting_effect",
                "lyvft8",
                eventData
            )
        )
    }

    /**
     * background is logged as type and backgroundState as value.
     */
    fun logVirtualBackground(background:String, backgroundState: String, roomId: Int, settingId: String) {
        val eventData = HashMap<String, Serializable>()
        eventData["category"] = "live_menu"
        eventData["page_id"] = "setting_effect"
        eventData["setting_id"] = settingId
        eventData["room_id"] = roomId
        eventData["function"] = "virtual_background"
        eventData["type"] = background
        eventData["value"] = backgroundState
        AppLogger.sendLog(
            ClickLog(
                "setting_effect",
                "lyvft8",
                eventData
            )
        )
    }

    /**
     * Sends one separate click log per map entry, with the key as type and the value as value; an
     * empty map sends nothing, and the order follows the HashMap's iteration.
     */
    fun logEffectValues(eventsMap: HashMap<String, String>, roomId: Int, settingId: String) {
        eventsMap.forEach {
            val key = it.key
            val value = it.value
            val eventData = HashMap<String, Serializable>()
            eventData["category"] = "live_menu"
            eventData["page_id"] = "setting_effect"
            eventData["setting_id"] = settingId
            eventData["room_id"] = roomId
            eventData["function"] = "makeup"
            eventData["type"] = key
            eventData["value"] = value
            AppLogger.sendLog(
                ClickLog(
                    "setting_effect",
                    "lyvft8",
                    eventData
                )
            )
        }
    }

    fun logCurrentEffects(context: Context, roomId: Int) {
        val filterPref = FilterEffectPref(context)
        // An empty stored name is logged as "Original".
        val filterName = filterPref.lastFilterNameSelected().let {
            if (it.isEmpty())
                "Original"
            else
                it
        }
        // Intensity is logged only when a filter is selected (id above 0), as a percent truncated
        // toward zero, so 0.756 gives "75"; otherwise "0" is sent.
        val filterValue = if (filterPref.lastFilterSelected() > 0) {
            (filterPref.lastFilterIntensity() * 100).toInt().toString()
        } else "0"

        // With the background off, the title is replaced by "Original" and the value below is "0".
        val virtualBackground = if (filterPref.isBackgroundEnabled()) {
            filterPref.lastBackgroundTitleSelected()
        } else "Original"

        val virtualBackgroundValue = if (filterPref.isBackgroundEnabled()) "1" else "0"

        val presetEnabled = if (filterPref.isPresetEnabled()) "1" else "0"
        val presetName = filterPref.lastPresetNameSelected()

        val effectMap = java.util.HashMap<String, String>()
        // These five and hairline add 0.5 to any nonzero intensity before scaling, so a stored
        // -0.25 is logged as "25" while a stored 0 stays "0"; the other effects are scaled as
        // stored.
        val temperature = if (filterPref.temperatureEffectIntensity() == 0f) 0f else filterPref.temperatureEffectIntensity() + 0.5f
        val tone = if (filterPref.lightEffectIntensity() == 0f) 0f else filterPref.lightEffectIntensity() + 0.5f
        val saturation = if (filterPref.saturationEffectIntensity() == 0f) 0f else filterPref.saturationEffectIntensity() + 0.5f
        val brightness = if (filterPref.brightnessEffectIntensity() == 0f) 0f else filterPref.brightnessEffectIntensity() + 0.5f
        val contrast = if (filterPref.contrastEffectIntensity() == 0f) 0f else filterPref.contrastEffectIntensity() + 0.5f
        val sharpness = filterPref.sharpEffectIntensity()
        val faceTone = filterPref.toneEffectIntensity()
        val smoothness = filterPref.smoothEffectIntensity()
        val slimming = filterPref.slimmingEffectIntensity()
        val faceSize = filterPref.faceSizeEffectIntensity()
        val bigEyes = filterPref.bigEyesEffectIntensity()
        val hairLine = if (filterPref.hairlineEffectIntensity() == 0f) 0f else filterPref.hairlineEffectIntensity() + 0.5f
        val eyeBags = filterPref.eyeBagsEffectIntensity()
        val cheekLines = filterPref.cheekLinesEffectIntensity()
        val brightEyes = filterPref.brightEyesEffectIntensity()
        val whiteTeeth = filterPref.whiteTeethEffectIntensity()

        // Each value is multiplied by 100 and truncated by toInt, so fractions of a percent are
        // dropped.
        effectMap["Temperature"] = ((temperature) * 100).toInt().toString()
        effectMap["Tone"] = ((tone) * 100).toInt().toString()
        effectMap["Saturation"] = ((saturation) * 100).toInt().toString()
        effectMap["Brightness"] = ((brightness) * 100 ).toInt().toString()
        effectMap["Contrast"] = ((contrast) * 100 ).toInt().toString()
        effectMap["Sharpness"] = (sharpness * 100).toInt().toString()
        effectMap["FaceTone"] = (faceTone * 100).toInt().toString()
        effectMap["Smoothness"] = (smoothness * 100).toInt().toString()
        effectMap["Slimming"] = (slimming * 100).toInt().toString()
        effectMap["FaceSize"] = (faceSize * 100).toInt().toString()
        effectMap["BigEyes"] = (bigEyes * 100).toInt().toString()
        effectMap["Hairline"] = ((hairLine) * 100).toInt().toString()
        effectMap["EyeBags"] = (eyeBags * 100).toInt().toString()
        effectMap["CheekLines"] = (cheekLines * 100).toInt().toString()
        effectMap["BrightEyes"] = (brightEyes * 100).toInt().toString()
        effectMap["WhiteTeeth"] = (whiteTeeth * 100).toInt().toString()

        // Sends filter, preset, makeup values and background in that order, all tagged with the
        // settingId field as it is at call time.
        logFilter(filterName, filterValue, roomId, settingId)
        logPreset(presetEnabled, presetName, roomId, settingId)
        logEffectValues(effectMap, roomId, settingId)
        logVirtualBackground(virtualBackground, virtualBackgroundValue, roomId, settingId)

    }

    /**
     * Same effect as assigning the field directly.
     */
    fun setSettingId(settingId: String) {
        this.settingId = settingId
    }
}
