/*
 * Holds the settings for a media picker: media type, item limit, ordered selection, starting tab,
 * a selection switch and a maximum duration. PickerConfigBuilder collects settings through chained
 * with-calls, each of which returns the builder itself. build then copies every field into a new
 * config.
 */
package media.picker

import media.contract.MediaPickerContract
import media.contract.SelectionLimits

class PickerConfig {
    var mediaType: MediaPickerContract.MediaType = MediaPickerContract.DefaultMediaType.INSTANCE
    /**
     * The default limit is read from SelectionLimits each time a config is created.
     */
    var maxItems: Int = SelectionLimits.Companion.getDefaultItemLimit()
    var orderedSelection: Boolean = false
    var defaultTab: MediaPickerContract.PickerTab = MediaPickerContract.PickerTab.Standard.INSTANCE
    var selectionEnabled: Boolean = false
    var maxDurationMillis: Long = 0L

    // Not stored: always reads as null and ignores assignments
    var extra: MediaPickerContract.PickerExtras?
        get() = null
        set(value) {}

    /**
     * The with-calls can come in any order. A setting that is not given keeps the same default as
     * the config's own field.
     */
    class PickerConfigBuilder {
        private var mediaType: MediaPickerContract.MediaType = MediaPickerContract.DefaultMediaType.INSTANCE
        private var maxItems: Int = SelectionLimits.Companion.getDefaultItemLimit()
        private var orderedSelection: Boolean = false
        private var defaultTab: MediaPickerContract.PickerTab = MediaPickerContract.PickerTab.Standard.INSTANCE
        private var selectionEnabled: Boolean = false
        private var maxDurationMillis: Long = 0L

        fun withMediaType(mediaType: MediaPickerContract.MediaType) = apply { this.mediaType = mediaType }
        fun withMaxItems(maxItems: Int) = apply { this.maxItems = maxItems }
        fun withOrderedSelection(isOrderedSelection: Boolean) = apply { this.orderedSelection = isOrderedSelection }
        fun withDefaultTab(defaultTab: MediaPickerContract.PickerTab) = apply { this.defaultTab = defaultTab }

        /**
         * Each call makes a new config, so one builder can produce several configs, and later
         * changes to the builder do not reach configs already built.
         */
        fun build() = PickerConfig().apply {
            mediaType = this@PickerConfigBuilder.mediaType
            maxItems = this@PickerConfigBuilder.maxItems
            orderedSelection = this@PickerConfigBuilder.orderedSelection
            defaultTab = this@PickerConfigBuilder.defaultTab
            selectionEnabled = this@PickerConfigBuilder.selectionEnabled
            maxDurationMillis = this@PickerConfigBuilder.maxDurationMillis
            extra = null
        }
    }
}
