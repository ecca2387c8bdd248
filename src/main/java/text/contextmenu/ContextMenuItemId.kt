/*
 * Wraps an Int with value equality, and hashCode returns that Int, so ContextMenuItemId(3) equals
 * ContextMenuItemId(3) and both hash to 3.
 */
package text.contextmenu

public class ContextMenuItemId(public val value: Int) {
    public override fun equals(other: Any?): Boolean {
        if (other !is ContextMenuItemId) return false
        return value == other.value
    }

    public override fun hashCode(): Int = value
}
