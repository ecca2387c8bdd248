package text.contextmenu

import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession as ContextMenuClick

public class TextContextMenuItem(
    key: Any,
    public val label: String,
    public val leadingIcon: Int,
    public val onClick: (ContextMenuClick) -> Unit
) : ContextMenuEntry(key) {
    public override fun toString(): String =
        "TextContextMenuItem(key=$key, label=\"$label\", leadingIcon=$leadingIcon)"
}
