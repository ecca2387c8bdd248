/*
 * Holds only the name of a tag the user has chosen.
 */
package livetag.compose

data class SelectedLiveTagItem(val name: String = "")
