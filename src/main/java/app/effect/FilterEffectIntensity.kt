package app.effect

/** The intensity now set for one filter, by the filter's resource. */
data class FilterEffectIntensity(val resourceUri: String, val intensity: Int)
