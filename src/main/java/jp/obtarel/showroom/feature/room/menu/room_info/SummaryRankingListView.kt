/*
 * A vertical RecyclerView that shows a fan ranking as FanRankingCellView rows sorted by each
 * user's order. When the list is empty it shows a single "no ranking" row instead. setup stores
 * the room id, the right-window flag and the ranking, replaces the ranking's list with a sorted
 * copy, and refreshes the inner adapter. The adapter reads those outer fields on every count,
 * create and bind.
 */
package jp.obtarel.showroom.feature.room.menu.room_info

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.FanRankingUser
import jp.obtarel.showroom.data.source.remote.net.value.SummaryRanking
import androidx.core.content.ContextCompat
/**
 * ランキングの表示を行うRecyclerView
 */
class SummaryRankingListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    private inner class SummaryRankingAdapter(val context: Context): Adapter<RecyclerView.ViewHolder>() {
        // ランキングが空のときは「ランキングなし」の表示用に1件とする
        override fun getItemCount(): Int {
            // Works together with getItemViewType. With zero users, the single slot gets type 0
            // and no bind reads ranking[0]. With five users, there are five type-1 cells.
            return if (summaryRanking.ranking.isNotEmpty()) summaryRanking.ranking.size else 1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view: View = when (viewType) {
                0 -> {
                    LayoutInflater.from(context).inflate(R.layout.view_not_ranking, parent, false).also {
                        val textView = it.findViewById<TextView>(R.id.not_ranking_text)
                        // The white text color is applied only when the view is created, using the
                        // value of rightWindow at that moment.
                        if (rightWindow) {
                            textView.setTextColor(ContextCompat.getColor(context, R.color.color_white))
                        }
                    }
                }
                1 -> {
                    FanRankingCellView(context, null, 0)
                }
                else -> {
                    // getItemViewType never produces this case, since it returns only 0 or 1.
                    View(context)
                }
            }
            return SummaryRankingViewHolder(view)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            // The placeholder row is not a FanRankingCellView, so an empty ranking is never
            // indexed.
            if (view is FanRankingCellView) {
                view.setup(roomId, summaryRanking.ranking[position], rightWindow)
            }
        }

        override fun getItemViewType(position: Int): Int {
            return if (summaryRanking.ranking.isNotEmpty()) 1 else 0
        }
    }

    private inner class SummaryRankingViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
    }

    companion object {
        /**
         * ランキングを順番に応じてソートする
         */
        private fun compareByOrder(u1: FanRankingUser, u2: FanRankingUser): Int {
            // A negative result puts u1 first. For orders 1 and 3 the result is -2, which gives
            // ascending order.
            return u1.order - u2.order
        }
    }

    private val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    /**
     * setup must run before the list is laid out or its adapter is queried, because every adapter
     * method reads this field.
     */
    private lateinit var summaryRanking: SummaryRanking
    private val adapter: SummaryRankingAdapter = SummaryRankingAdapter(context)
    private var roomId: Int = 0
    private var rightWindow: Boolean = false

    /**
     * Runs after layoutManager and adapter are initialized, because property initializers and init
     * blocks execute in declaration order.
     */
    init {
        setLayoutManager(layoutManager)
        setAdapter(adapter)
    }

    /**
     * adapterにデータを渡して表示を更新
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setup(roomId: Int, summaryRanking: SummaryRanking, isRightWindow: Boolean) {
        this.roomId = roomId
        this.rightWindow = isRightWindow
        this.summaryRanking = summaryRanking
        val rankingShortList = ArrayList<FanRankingUser>()
        rankingShortList.addAll(summaryRanking.ranking.sortedWith(Comparator(::compareByOrder)))
        // Writes the sorted copy back into the caller's SummaryRanking, so the object passed in
        // ends up sorted and the positions used in onBindViewHolder follow order.
        summaryRanking.ranking = rankingShortList
        // Invalidates every row, so the item count, view types and bindings are all read again
        // from the new data.
        adapter.notifyDataSetChanged()
    }

}
