package app.battle

import jp.obtarel.showroom.feature.room.collaboration.menu.contract.CollaborationBattleUserRanking
import util.EmptyLists

/**
 * Every field has a default, so the no-argument form is an empty placeholder: ENTRY tab, room ids
 * 0, blank names, empty rankings.
 */
data class SellaTiaUserRankingUiState(
    val selectedTab: BattleTab = BattleTab.ENTRY,
    val roomId: Int = 0,
    val opponentRoomId: Int = 0,
    val roomName: String = "",
    val opponentRoomName: String = "",
    val userRanking: CollaborationBattleUserRanking = CollaborationBattleUserRanking(EmptyLists.emptyList()),
    val opponentUserRanking: CollaborationBattleUserRanking = CollaborationBattleUserRanking(EmptyLists.emptyList()),
) {
    // The names the VS tab's ranking content reads: the entry side is this room, the other the opponent.
    val entryTabLabel get() = roomName
    val opponentTabLabel get() = opponentRoomName
    val entryId get() = roomId
    val opponentId get() = opponentRoomId
    val entryRanking get() = userRanking
    val opponentRanking get() = opponentUserRanking
}
