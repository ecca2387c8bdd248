/*
 * Holds a view's four padding values, one per side, for an InsetsListener.
 */
package app.ui.ext

data class InitialPadding(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
