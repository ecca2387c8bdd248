/*
 * Landscape right-side panel with two tabs, stage user ranking and summary ranking, where choosing
 * a tab shows its list and hides the other. The constructor inflates the layout, pads both lists
 * at the bottom and wires tab clicks to selectTab. setupRankings must run before the update
 * methods, because it stores the roomId they reuse and builds the stage list adapter that
 * updateStageUsers refreshes.
 */
package jp.obtarel.showroom.common.room.menu

import android.content.Context
import android.view.View
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.feature.room.menu.RoomMenuInnerTabItemView
import jp.obtarel.showroom.feature.room.menu.landscape.RightWindow
import jp.obtarel.showroom.feature.room.menu.room_info.SummaryRankingListView

class HorizontalRightRankingView : RightWindow {

    private val stageUserListView: StageUserListView
    private val summaryRankingView: SummaryRankingListView

    private var roomId: Int = 0

    /**
     * These ids are only compared inside selectTab: 0 selects the stage user list and 1 selects
     * the summary ranking.
     */
    private val stageUserTabId = 0
    private val summaryTabId = 1
    private val stageUserTab: RoomMenuInnerTabItemView
    private val summaryTab: RoomMenuInnerTabItemView

    constructor(context: Context) : super(context) {
        View.inflate(context, R.layout.horizontal_right_ranking_view, this)

        stageUserListView = findViewById(R.id.stage_user_ranking)

        stageUserListView.setPadding(
            0, 0, 0, resources.getDimension(R.dimen.horizontal_right_ranking_bottom).toInt()
        )
        summaryRankingView = findViewById(R.id.fan_ranking)
        summaryRankingView.setPadding(
            0, 0, 0, resources.getDimension(R.dimen.horizontal_right_ranking_bottom).toInt()
        )
        stageUserTab = findViewById(R.id.tab_stage_user_ranking)
        stageUserTab.setOnClickListener { selectTab(stageUserTabId) }
        summaryTab = findViewById(R.id.tab_ranking)
        summaryTab.setOnClickListener { selectTab(summaryTabId) }
    }

    fun setupRankings(roomId: Int, stageUserList: StageUserList, summaryRanking: SummaryRanking) {
        this.roomId = roomId
        stageUserListView.setupList(roomId, stageUserList, true)
        summaryRankingView.setup(roomId, summaryRanking, true)
    }

    /**
     * For example, index 1 makes the stage list GONE and the summary VISIBLE, and marks only the
     * summary tab as selected. Any index other than 0 or 1 hides both lists.
     */
    private fun selectTab(index: Int) {
        stageUserListView.visibility = if (index == stageUserTabId) View.VISIBLE else View.GONE
        summaryRankingView.visibility = if (index == summaryTabId) View.VISIBLE else View.GONE
        stageUserTab.isSelected = index == stageUserTabId
        summaryTab.isSelected = index == summaryTabId
    }

    fun updateStageUsers(stageUserList: StageUserList) {
        stageUserListView.updateList(roomId, stageUserList)
    }

    fun updateSummary(summaryRanking: SummaryRanking) {
        // Summary updates go through a full setup again, still in right window style, rather than
        // an incremental update.
        summaryRankingView.setup(roomId, summaryRanking, true)
    }
}
