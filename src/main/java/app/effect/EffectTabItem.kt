package app.effect

/** A tab of the beauty effect sheet, with its label. */
data class EffectTabItem(val tabName: String)
