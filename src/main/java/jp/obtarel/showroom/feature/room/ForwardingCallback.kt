/*
 * Routes the dialog's confirm event back to that same dialog's openPipSettings call.
 */
package jp.obtarel.showroom.feature.room

import room.dialog.PipConfirmationDialog

class ForwardingCallback(
    private val dialog: PipConfirmationDialog,
) : PipConfirmationDialog.Listener {
    override fun onConfirm() = dialog.openPipSettings()
}
