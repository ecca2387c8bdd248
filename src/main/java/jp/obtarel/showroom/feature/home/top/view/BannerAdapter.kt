/*
 * Shows banners in a RecyclerView as an endless loop: a non-empty list reports Int.MAX_VALUE items
 * and each position is wrapped back onto the list, while every created holder wraps a
 * BannerItemView that shares the adapter's click listener.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import home.top.viewholder.BannerViewHolder
import jp.obtarel.showroom.data.source.remote.net.value.BannerDetail

class BannerAdapter(
    var items: List<BannerDetail>,
    private val listener: BannerItemView.OnBannerClickListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VISIBLE_COUNT = 8
    }

    override fun getItemCount(): Int =
        if (items.isEmpty()) 0 else Int.MAX_VALUE


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Wraps the adapter position by remainder: with 3 banners, position 7 binds banner 1, and
        // that wrapped index is what clicks later report.
        val actualPosition = position % items.size
        items[actualPosition].let {
            (holder as? BannerViewHolder)?.bind(actualPosition, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        BannerViewHolder(BannerItemView(LayoutInflater.from(parent.context), parent).apply {
            this.listener = this@BannerAdapter.listener
        })
}
