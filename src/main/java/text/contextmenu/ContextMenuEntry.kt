/*
 * Abstract base for menu entries, holding a key of any type.
 */
package text.contextmenu

public abstract class ContextMenuEntry(public val key: Any)
