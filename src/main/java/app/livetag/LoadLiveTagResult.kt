/*
 * Bundles the selected, recommended and recently used live tags from one load; each list defaults
 * to empty.
 */
package app.livetag

import livetag.compose.SelectableLiveTagItem
import livetag.compose.SelectedLiveTagItem

data class LoadLiveTagResult(
    val selectedLiveTags: List<SelectedLiveTagItem> = emptyList(),
    val recommendLiveTags: List<SelectableLiveTagItem> = emptyList(),
    val lastLiveTags: List<SelectableLiveTagItem> = emptyList(),
)
