/*
 * Holds the effect screen's last selections and intensities as one immutable value; every field
 * has a default, so calling the constructor with no arguments gives the starting state.
 */
package app.beauty.effects

import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyGroup
import jp.obtarel.showroom.data.source.remote.net.value.XmagicBeautyProperty
import jp.obtarel.showroom.data.source.remote.net.value.XmagicFilterItem

/**
 * As a data class, updates are made with copy(), which keeps the other fields; the property, group
 * and filter default to null, and the tab defaults to 1.
 */
data class EffectUiState(
    val lastTabSelected: Int = 1,
    val lastPresetSelected: Int = 0,
    val isPresetBadgeVisible: Boolean = true,
    val isEffectClicked: Boolean = false,
    val resetClicked: Boolean = false,
    val lastBeautyPropertySelected: XmagicBeautyProperty? = null,
    val lastBeautyGroupSelected: XmagicBeautyGroup? = null,
    val lastEffectIntensity: Float = 0.0f,
    val lastFilterSelected: XmagicFilterItem? = null,
    val lastFilterIntensity: Float = 0.0f
)
