/*
 * Common read-only shape for a room entry in collaboration lists: display text, icon, badge, live
 * and collaboration flags, restriction codes and ids.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

interface CollaborationRoom {
    val id: String
    val title: String
    val firstDescription: String
    val secondDescription: String
    val thirdDescription: String
    val iconUrl: String?
    val liverBadge: LiverBadge
    /**
     * Nullable, so the live state can be absent.
     */
    val isOnlive: Boolean?
    val isCollaborationLiveNow: Boolean
    val isCollaborationEnabled: Boolean
    val broadcastLabelType: BroadcastLabelType
    val regulationStatus: Int
    val ageRestrictionType: Int
    val roomID: Int
    val inviteId: Int
}
