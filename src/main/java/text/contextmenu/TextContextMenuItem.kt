package text.contextmenu

public class TextContextMenuItem(
    key: Any,
    public val label: String,
    public val leadingIcon: Int,
    public val onClick: (ContextMenuClick) -> Unit
) : ContextMenuEntry(key) {
    public override fun toString(): String =
        "TextContextMenuItem(key=$key, label=\"$label\", leadingIcon=$leadingIcon)"
}
