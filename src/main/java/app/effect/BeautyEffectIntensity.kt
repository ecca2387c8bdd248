package app.effect

/** The intensity now set for one beauty effect, by the effect's name. */
data class BeautyEffectIntensity(val effectName: String, val intensity: Int)
