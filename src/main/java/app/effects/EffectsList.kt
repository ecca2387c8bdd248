/*
 * Supplies the effect tab labels, make-up first and filter second, read from string resources.
 */
package app.effects

import androidx.compose.runtime.Composable
import app.effect.EffectTabItem
import app.util3.UiText
import jp.obtarel.showroom.R

val items = mutableListOf<Any>(

)

@Composable
fun getEffectTabItems(): List<EffectTabItem> = listOf(
    EffectTabItem(UiText.ResourceString(R.string.L_EFFECT_MAKE_UP).asString()),
    EffectTabItem(UiText.ResourceString(R.string.L_EFFECT_FILTER).asString()),
)
