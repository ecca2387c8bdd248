/*
 * Wraps an XmagicApi engine whose lifecycle the host drives: initialize builds a new engine,
 * releasing any previous one, then replays the effects saved in TEBeautyPref, and processTexture
 * runs textures through it. Every call goes through the nullable engine, so before initialize or
 * after destroy each call does nothing and processTexture returns null.
 */
package app.ralnofen

import android.content.Context
import app.util3.LutPathProvider
import com.tencent.xmagic.XmagicApi
import com.tencent.xmagic.XmagicConstant
import jp.obtarel.showroom.pref.TEBeautyPref
import util.beautyKeys

internal class BeautyController {

	private var engine: XmagicApi? = null

	internal fun applySavedEffects(context: Context) {
		val pref = TEBeautyPref(context)

		for (prop in pref.getBeautyPropertyList(beautyKeys())) {
			applyEffect(prop, pref.getBeautyIntensity(prop, 0))
		}

		for (key in pref.getBeautyGroupList(beautyKeys())) {
			// Each group stores one selected property, and the intensity is then read under that
			// property name rather than under the group key.
			val groupProp = pref.getBeautyGroupSelection(key, "")
			applyEffect(groupProp, pref.getBeautyIntensity(groupProp, 0))
		}

		val filter = pref.getFilterSelection()
		// The saved filter name is appended directly to the LUT directory path to form the
		// resource path.
		applyLut(
			intensity = pref.getFilterIntensity(0),
			resPath = LutPathProvider.instance.lutDirectory(context) + filter
		)
	}

	fun destroy() {
		engine?.onDestroy()
		engine = null
	}

	fun pause() {
		engine?.onPause()
	}

	fun resume() {
		engine?.onResume()
	}

	fun processTexture(inputTexture: Int, w: Int, h: Int): Int? {
		return engine?.process(inputTexture, w, h)
	}

	fun initialize(context: Context) {
		engine?.onDestroy()
		engine = XmagicApi(
			context,
			XmagicConstant.EffectMode.PRO,
			LutPathProvider.instance.lutDirectory(context)
		)
		applySavedEffects(context)
	}

	fun applyEffect(key: String, intensity: Int) {
		engine?.setEffect(key, intensity, null, null)
	}

	fun applyLut(intensity: Int, resPath: String) {
		engine?.setEffect("lut", intensity, resPath, null)
	}
}
