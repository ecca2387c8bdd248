/*
 * Holds user-visible text either as a literal string or as a string resource id with format
 * arguments. It defers resolution to a Context, or to Compose's stringResource inside a
 * composable.
 */
package app.util3

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

sealed class UiText {

    data class DynamicString(val value: String) : UiText()

    /**
     * ResourceString is not a data class, so two instances with the same id and args compare equal
     * only if they are the same object. The args are spread into the format call.
     */
    class ResourceString(@StringRes val resId: Int, vararg val args: Any) : UiText()

    fun resolve(context: Context): String {
        return when (this) {
            is DynamicString -> this.value
            is ResourceString -> context.getString(this.resId, *this.args)
        }
    }

    @Composable
    fun asString() = when (this) {
        is DynamicString -> this.value
        is ResourceString -> stringResource(this.resId, *this.args)
    }
}
