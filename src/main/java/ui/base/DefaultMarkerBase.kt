/*
 * Sealed hierarchy whose only case is the Default object.
 */
package ui.base

sealed class DefaultMarkerBase {
    object Default : DefaultMarkerBase()
}
