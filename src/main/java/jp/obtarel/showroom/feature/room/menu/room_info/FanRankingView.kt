/*
 * Wraps a SummaryRankingListView inflated from view_room_menu_fan_ranking and feeds it a room id
 * and a SummaryRanking. The right-window flag is always off, so the cells show avatars. Data
 * arrives through the secondary constructor or through setRankingData, and both store it and call
 * setup on the list.
 */
package jp.obtarel.showroom.feature.room.menu.room_info

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking

/**
 * ROOMメニューのファンランキングの表示に使うView
 */
class FanRankingView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Delegating to the primary constructor first inflates the layout and finds rankingListView,
     * so updateRanking can use it in this body.
     */
    constructor(context: Context, roomId: Int, summaryRanking: SummaryRanking) : this(context) {
        this.roomId = roomId
        this.summaryRanking = summaryRanking
        updateRanking()
    }

    /**
     * updateRanking throws if it is called before the secondary constructor or setRankingData sets
     * this.
     */
    lateinit var summaryRanking: SummaryRanking
    var roomId: Int = 0
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_room_menu_fan_ranking, this, true)
    private val rankingListView: SummaryRankingListView = rootView.findViewById(R.id.fan_ranking)

    /**
     * recyclerViewのadapterにデータを渡す
     */
    fun updateRanking() {
        rankingListView.setup(roomId, summaryRanking, false)
    }

    /**
     * リストを先頭にスクロールする
     */
    fun scrollToTop() {
        rankingListView.smoothScrollToPosition(0)
    }

    /**
     * データを設定し、UIを更新する
     */
    fun setRankingData(roomId: Int, summaryRanking: SummaryRanking) {
        this.roomId = roomId
        this.summaryRanking = summaryRanking
        rankingListView.setup(roomId, summaryRanking, false)
    }

}
