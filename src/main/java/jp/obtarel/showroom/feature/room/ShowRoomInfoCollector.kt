/*
 * Reacts to room effects by managing the collaboration room info dialog; effects other than the
 * two handled types are ignored.
 */
package jp.obtarel.showroom.feature.room

import collaboration.menu.view.CollaborationRoomInfoFragment
import app.collaboration.intent.RoomEffect
import kotlinx.coroutines.flow.FlowCollector

internal class ShowRoomInfoCollector(
    private val fragment: RoomFragment
) : FlowCollector<RoomEffect> {
    override suspend fun emit(value: RoomEffect) {
        if (value is RoomEffect.ShowCollaborationRoomInfo) {
            // 既に表示中なら重ねて表示しない
            if (fragment.childFragmentManager.findFragmentByTag("CollaborationRoomInfoFragment") == null) {
                // This tag must match the lookup tags above and in the partner branch.
                CollaborationRoomInfoFragment.newInstance()
                    .show(fragment.childFragmentManager, "CollaborationRoomInfoFragment")
            }
        } else if (value is RoomEffect.WatchCollaborationPartnerRoom) {
            // A missing fragment, or one of another type, makes the cast null, so dismiss is
            // skipped.
            val roomInfoFragment = fragment.childFragmentManager.findFragmentByTag("CollaborationRoomInfoFragment")
            (roomInfoFragment as? CollaborationRoomInfoFragment)?.dismiss()
            // Called with the effect's room id whether or not a dialog was dismissed.
            fragment.showRoomFragment?.onStateChanged(value.roomId, true)
        }
    }
}
