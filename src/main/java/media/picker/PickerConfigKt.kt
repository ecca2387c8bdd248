/*
 * Builds a PickerConfig in one call from named arguments by passing each one through the builder.
 * Any argument left out takes the same default the builder uses.
 */
package media.picker

import media.contract.MediaPickerContract
import media.contract.SelectionLimits

fun createPickerConfig(
    mediaType: MediaPickerContract.MediaType = MediaPickerContract.DefaultMediaType.INSTANCE,
    maxItems: Int = SelectionLimits.Companion.getDefaultItemLimit(),
    isOrderedSelection: Boolean = false,
    defaultTab: MediaPickerContract.PickerTab = MediaPickerContract.PickerTab.Standard.INSTANCE
): PickerConfig {
    return PickerConfig.PickerConfigBuilder()
        .withMediaType(mediaType)
        .withMaxItems(maxItems)
        .withOrderedSelection(isOrderedSelection)
        .withDefaultTab(defaultTab)
        .build()
}
