/*
 * Collects the confirm view model's state into its effect collector until cancelled, so it never
 * returns.
 */
package room.block

internal suspend inline fun ConfirmCollectJob(
    dialog: BlockConfirmDialog
): Nothing = dialog.viewModel.state.collect(ConfirmEffectCollector(dialog))
