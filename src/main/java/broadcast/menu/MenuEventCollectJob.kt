package broadcast.menu

import androidx.fragment.app.DialogFragment
import app.battle.invite.BattleInviteNotificationFragment
import app.battle.invite.BattleRestModalDialogFragment
import app.collaboration.intent.RoomEffect
import collaboration.menu.view.CollaborationMenuFragment
import collaboration.menu.view.CollaborationNotificationFragment
import collaboration.menu.view.CollaborationRoomInfoFragment

/**
 * Collects room effects from the action view model and shows or dismisses
 * the matching dialog fragments.
 */
class MenuEventCollectJob(
    private val fragment: BroadcastFragment,
) {
    suspend fun run() {
        val actionViewModel = BroadcastFragment.actionViewModelOf(fragment)
        // Effects are handled one at a time in emission order, and the child fragment manager is
        // read again for each effect.
        actionViewModel.effects.collect { effect ->
            val fm = fragment.childFragmentManager
            when (effect) {

                // Shows CollaborationMenuFragment unless it is already shown.
                is RoomEffect.ShowCollaborationMenu -> {
                    // The tag check stops a repeated effect from stacking a second copy of the
                    // same dialog, so the tag passed to show must match the one looked up.
                    if (fm.findFragmentByTag("CollaborationMenuFragment") == null) {
                        CollaborationMenuFragment.newInstance()
                            .show(fm, "CollaborationMenuFragment")
                    }
                }

                // Shows CollaborationNotificationFragment unless it or MusicRootDialogFragment is shown.
                is RoomEffect.ShowCollaborationNotification -> {
                    val receivedRoom = effect.receivedRoom
                    // While MusicRootDialogFragment is shown, the notification is dropped, not
                    // queued, and only a later effect can show it.
                    if (fm.findFragmentByTag("CollaborationNotificationFragment") == null &&
                        fm.findFragmentByTag("MusicRootDialogFragment") == null
                    ) {
                        CollaborationNotificationFragment.newInstance(
                            receivedRoom.roomID,
                            receivedRoom.iconUrl,
                            receivedRoom.title,
                            receivedRoom.inviteId,
                            effect.showGradeImage,
                            effect.roomMedalImageList,
                            receivedRoom.broadcastLabelType,
                        ).show(fm, "CollaborationNotificationFragment")
                    }
                }

                // Shows CollaborationRoomInfoFragment unless it is already shown.
                is RoomEffect.ShowCollaborationRoomInfo -> {
                    if (fm.findFragmentByTag("CollaborationRoomInfoFragment") == null) {
                        CollaborationRoomInfoFragment.newInstance()
                            .show(fm, "CollaborationRoomInfoFragment")
                    }
                }

                // Dismisses BattleRestModalDialogFragment if present,
                // then shows BattleInviteNotificationFragment unless it is already shown.
                is RoomEffect.ShowBattleInviteNotification -> {
                    // The rest modal is dismissed before the invite is shown, so the two are not
                    // left open together. The as? cast turns a missing or non-dialog fragment into
                    // a no-op, and dismissAllowingStateLoss does not throw once state has been
                    // saved.
                    val battleRestModal = fm.findFragmentByTag("BattleRestModalDialogFragment")
                    (battleRestModal as? DialogFragment)?.dismissAllowingStateLoss()

                    if (fm.findFragmentByTag("BattleInviteNotificationFragment") == null) {
                        BattleInviteNotificationFragment.newInstance(
                            effect.battleInviteId,
                            effect.battleDurationSeconds,
                            effect.battleType,
                        ).show(fm, "BattleInviteNotificationFragment")
                    }
                }

                // Dismisses CollaborationBattleInviteFragment and CollaborationEndFragment if present.
                is RoomEffect.BattleInviteDismissed -> {
                    (fm.findFragmentByTag("CollaborationBattleInviteFragment") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                    (fm.findFragmentByTag("CollaborationEndFragment") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                }

                // Dismisses BattleInviteNotificationFragment if present.
                is RoomEffect.BattleInviteNotificationDismissed -> {
                    (fm.findFragmentByTag("BattleInviteNotificationFragment") as? DialogFragment)
                        ?.dismissAllowingStateLoss()
                }

                is RoomEffect.ShowBattleRestModal -> {
                    BattleRestModalDialogFragment().showOnce(fm)
                }

                // Nothing to do for these effects here.
                is RoomEffect.ShowFendanoBattleCaution -> {
                }

                is RoomEffect.WatchCollaborationPartnerRoom -> {
                }

                // Stores the pending dimensions and starts the live flow;
                // once permitted, the pending dimensions are cleared.
                is RoomEffect.ShowLiveStartForCollaboration -> {
                    // The (roomId, inviteId) pair is stored before the flow starts and is cleared
                    // only in onPermitted. If the dialog is null or permission is never given, the
                    // pair stays set.
                    BroadcastFragment.setPendingDimensions(fragment, Pair(effect.roomId, effect.inviteId))

                    // Without the room's profile no live flow is started for this effect. The pair is
                    // cleared once the live has started.
                    fragment.liveStartLauncher()?.startLiveFlow(
                        liveStart = LiveStartRequest.NormalLiveConfirmation(isPaidLive = false),
                        isLiveStartForCollaboration = true,
                    )
                }
            }
        }
    }
}
