/*
 * Gives every CollaborationRoom property a fixed sample value, so an instance can be built with no
 * arguments and any field replaced by a named argument. Identity and text fields are var and can
 * change after construction.
 */
package jp.obtarel.showroom.feature.room.collaboration.menu.contract

/**
 * Flag and type fields are val, so varying them needs copy(); isOnlive defaults to null, not
 * false.
 */
data class MockCollaborationRoom(
    override var id: String = "12345",
    override var roomID: Int = 12345,
    override var inviteId: Int = 777,
    override var iconUrl: String? = "https://static.example/image/room/010/123456_m.png?v=1678886400",
    override var title: String = "【モック】みさきのお部屋",
    override var firstDescription: String = "SHOWグレード : B4",
    override var secondDescription: String = "フォロワー : 1,234人",
    override var thirdDescription: String = "ジャンル : タレント・モデル",
    override var isOnlive: Boolean? = null,
    override val ageRestrictionType: Int = 0,
    override val regulationStatus: Int = 0,
    override val liverBadge: LiverBadge = LiverBadge.NONE,
    override val broadcastLabelType: BroadcastLabelType = BroadcastLabelType.UNKNOWN,
    override val isCollaborationLiveNow: Boolean = false,
    override val isCollaborationEnabled: Boolean = false
) : CollaborationRoom
