/*
 * Ordered entry list with a shared Empty instance.
 */
package text.contextmenu

public class TextContextMenuData(public val components: List<ContextMenuEntry>) {

    /**
     * Entries are joined with no separator, so their toString outputs run together.
     */
    public override fun toString(): String =
        "TextContextMenuData(components=" + components.joinToString(separator = "", prefix = "", postfix = "") + ")"

    public companion object {
        public val Empty: TextContextMenuData = TextContextMenuData(emptyList())
    }
}
