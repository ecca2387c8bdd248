/*
 * A single separator entry whose key is a fresh Any, equal only to itself.
 */
package text.contextmenu

public object TextContextMenuSeparator : ContextMenuEntry(Any())
