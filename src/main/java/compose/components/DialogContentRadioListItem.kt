/*
 * Holds one radio option's label, selection flag and click callback.
 */
package compose.components

data class DialogContentRadioListItem (
    val text: String,
    val isSelected: Boolean,
    val onClick: () -> Unit,

)
