/*
 * Back-stack popping choices passed to navigate: root, none or current.
 */
package app.navigation2

sealed class PopUpToOption {
    object PopUpToRoot : PopUpToOption()
    object NoPopUp : PopUpToOption()
    object PopUpToCurrent : PopUpToOption()
}
