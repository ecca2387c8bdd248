package app.settings.model

/**
 * Closes a context menu programmatically.
 *
 * This function is used to programmatically close a context menu
 * by setting its status to [ContextMenuState.Status.Closed].
 *
 * @receiver The [ContextMenuState] instance whose status will be changed
 */
public fun ContextMenuState.close() {
  // Closed is a single object, so calling this again leaves an equal status.
  status = ContextMenuState.Status.Closed
}
