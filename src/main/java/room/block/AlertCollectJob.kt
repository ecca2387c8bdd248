/*
 * Collects the alert view model's state into its effect collector until cancelled, so it never
 * returns.
 */
package room.block

internal suspend inline fun AlertCollectJob(
    dialog: LeaveRoomDialog
): Nothing = dialog.viewModel.state.collect(AlertEffectCollector(dialog))
