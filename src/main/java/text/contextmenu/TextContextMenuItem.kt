/*
 * Describes a clickable, labelled menu entry whose onClick receives the TextContextMenuSession it
 * is called with.
 */
package text.contextmenu

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession

public class TextContextMenuItem(
    key: Any,
    public val label: String,
    public val leadingIcon: Int,
    public val onClick: (TextContextMenuSession) -> Unit
) : ContextMenuEntry(key) {
    /**
     * onClick is left out of this text.
     */
    public override fun toString(): String =
        "TextContextMenuItem(key=$key, label=\"$label\", leadingIcon=$leadingIcon)"
}
