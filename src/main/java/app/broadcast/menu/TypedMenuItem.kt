package app.broadcast.menu

import broadcast.menu.MenuInformState
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals
/**
 * 種別を持つ Snackbar の表示内容。
 * message は種別の名前とする。
 */
class TypedMenuItem(val type: MenuInformState) : SnackbarVisuals {
    override val message = type.name

    override val duration: SnackbarDuration = SnackbarDuration.Long

    var selected: Boolean = false

    /**
     * withDismissAction and actionLabel return the mutable selected and supportingText as they
     * are at call time.
     */
    override val withDismissAction get() = selected

    var supportingText: String? = null

    override val actionLabel get() = supportingText
}
