/*
 * Sealed set of two data-free cell kinds, each a singleton object.
 */
package app.timeline

sealed class CellKind {
    object Placeholder : CellKind()
    object Divider : CellKind()
}
