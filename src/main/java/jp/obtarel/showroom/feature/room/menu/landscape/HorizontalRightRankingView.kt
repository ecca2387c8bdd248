/*
 * A right-edge slide-in panel holding two ranking lists, a stage-user list and a fan summary
 * ranking, with one tab item for each. create fills both lists. The bind methods later refresh a
 * list only when new data differs by equals. selectTab controls which list is shown and which tab
 * is marked selected, and setBattleGaugeVisible shifts the content area down.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.widget.LinearLayout
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.StageUserList
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import jp.obtarel.showroom.feature.room.menu.StageUserListView
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuInnerTabItemView
import jp.obtarel.showroom.feature.room.menu.room_info.SummaryRankingListView

class HorizontalRightRankingView(
    context: Context
) : RightWindow(context) {
    companion object {
        /**
         * Stores roomId and both data objects before filling the lists, because the bind methods
         * compare against these lateinit fields. No tab is selected here, so initial list
         * visibility comes from the layout until selectTab is called.
         */
        fun create(context: Context, roomId: Int, stageUserList: StageUserList, summaryRanking: SummaryRanking): HorizontalRightRankingView {
            return HorizontalRightRankingView(context).also {
                it.roomId = roomId
                it.stageUserList = stageUserList
                it.summaryRanking = summaryRanking
                it.stageUserRanking.showRanking(roomId, stageUserList, isRightWindow = true)
                it.fanRanking.setup(roomId, summaryRanking, true)
            }
        }
    }

    private val contentContainer: LinearLayout
    private val stageUserRanking: StageUserListView
    private val fanRanking: SummaryRankingListView
    private val stageUserTab: RoomMenuInnerTabItemView
    private val rankingTab: RoomMenuInnerTabItemView

    private var roomId = 0
    private lateinit var stageUserList: StageUserList
    private lateinit var summaryRanking: SummaryRanking
    /**
     * The argument to selectTab is compared with indices 0 and 1; any other value hides both lists
     * and deselects both tabs.
     */
    private var stageUserTabIndex = 0
    private val rankingTabIndex = 1

    init {
        inflate(context, R.layout.horizontal_right_ranking_view, this)
        contentContainer = findViewById(R.id.ranking_content_container)
        stageUserRanking = findViewById(R.id.stage_user_ranking)
        // Both lists get the same bottom padding from horizontal_right_ranking_bottom, converted
        // from a float dimension to whole pixels.
        stageUserRanking.setPadding(0, 0, 0, resources.getDimension(R.dimen.horizontal_right_ranking_bottom).toInt())
        fanRanking = findViewById(R.id.fan_ranking)
        fanRanking.setPadding(0, 0, 0, resources.getDimension(R.dimen.horizontal_right_ranking_bottom).toInt())

        stageUserTab = findViewById(R.id.tab_stage_user_ranking)
        // The click lambdas read the index fields when clicked, not when registered.
        stageUserTab.setOnClick { selectTab(stageUserTabIndex) }
        rankingTab = findViewById(R.id.tab_ranking)
        rankingTab.setOnClick { selectTab(rankingTabIndex) }
    }

    /**
     * タブを切り替えます。
     *
     * @param tabIndex タブのインデックス。
     */
    fun selectTab(tabIndex: Int) {
        // For example, selectTab(1) makes the stage list GONE, the fan list VISIBLE, and marks
        // only rankingTab as selected.
        stageUserRanking.visibility = if (tabIndex == stageUserTabIndex) VISIBLE else GONE
        fanRanking.visibility = if (tabIndex == rankingTabIndex) VISIBLE else GONE
        stageUserTab.isSelected = tabIndex == stageUserTabIndex
        rankingTab.isSelected = tabIndex == rankingTabIndex
    }

    /**
     * [stageUserList]をバインドします。
     *
     * @param stageUserList バインドするステージユーザーリスト。
     */
    fun bindStageUserList(stageUserList: StageUserList) {
        // Equal data skips the refresh. This requires create to have set stageUserList first;
        // otherwise reading the lateinit field throws UninitializedPropertyAccessException.
        if (stageUserList == this.stageUserList) {
            return
        }
        this.stageUserList = stageUserList
        // The first fill uses showRanking in create, while later changes go through updateRanking
        // with the stored roomId.
        stageUserRanking.updateRanking(roomId, stageUserList)
    }

    /**
     * [summaryRanking]をバインドします。
     *
     * @param summaryRanking バインドするランキング。
     */
    fun bindSummaryRanking(summaryRanking: SummaryRanking) {
        if (summaryRanking == this.summaryRanking) {
            return
        }
        this.summaryRanking = summaryRanking
        // Unlike the stage list, the fan list is rebuilt by calling setup again with the same
        // arguments create used.
        fanRanking.setup(roomId, summaryRanking, true)
    }

    /**
     * Battle Gaugeの表示状態と連動し、コンテンツ領域を調整します。
     *
     * @param visible Battle Gaugeの表示状態。
     */
    fun setBattleGaugeVisible(visible: Boolean) {
        // When the gauge is visible, the top padding is the battle-gauge dimension; otherwise it
        // is the tab height, so the content still clears the tabs.
        val topPadding = if (visible) {
            resources.getDimensionPixelSize(R.dimen.horizontal_right_ranking_padding_top_with_battle_gauge)
        } else {
            resources.getDimensionPixelSize(R.dimen.room_menu_inner_tab_height)
        }
        // Only the top padding changes; the left, right and bottom values are carried over from
        // the container.
        contentContainer.setPadding(
            contentContainer.paddingLeft,
            topPadding,
            contentContainer.paddingRight,
            contentContainer.paddingBottom
        )
    }
}
