/*
 * Shows one category's shop items as a vertical list, with an optional header row before the items
 * and a loading row after them. The host calls setup with the request parameters and list, sets
 * the header, empty view and add-item listener, then calls notifyDataChanged. The inner adapter
 * reads the shared fields shopItems, headerView, isFooterLoading and actionMode on every count,
 * type and bind, so changes to them show up at the next refresh.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.ApiParams
import app.ui.ext.ViewUtils
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems

class ShopItemListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    private val itemAdapter = ShopItemAdapter()
    private val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    private lateinit var apiParams: ApiParams
    private var shopItems: ShopItems? = null // initially null so that we don't show empty view when not loaded yet
    private lateinit var onAddItemClickListener: ShopItemCellView.OnAddItemClickListener

    private var headerView: View? = null

    private var emptyView: View? = null
    /**
     * Only notifyDataSetChanged-style updates reach onChanged; it shows the empty view when a
     * loaded list has zero items, hides it otherwise, and does nothing until setup has stored a
     * list.
     */
    private val adapterDataObserver = object : AdapterDataObserver() {
        override fun onChanged() {
            shopItems?.let {
                emptyView?.let { v ->
                    ViewUtils.setVisible(v, it.items.size == 0)
                }
            }
        }
    }

    /**
     * Read from the actionMode XML attribute (default 0) and handed to each cell on bind; setup
     * may reset it from 2 to 0.
     */
    var actionMode: Int = 0
    private var scale: Float = 0.0f

    private fun getApp(): App {
        return context.applicationContext as App
    }

    // Action mode 2 is only kept for the room owner; everyone else falls back to 0
    private fun validateActionMode() {
        if (actionMode == 2) {
            if (!getApp().userHelper.isRoomOwnerOf(apiParams.categoryId)) {
                actionMode = 0
            }
        }
    }

    init {
        context.obtainStyledAttributes(attrs, R.styleable.ShopItemListView, 0, 0).apply {
            actionMode = getInt(R.styleable.ShopItemListView_actionMode, 0)
            scale = getFloat(R.styleable.ShopItemListView_scale, 1.0f)
            recycle()
        }

        // The throwaway LinearLayoutManager only supplies its default vertical orientation for the
        // divider.
        addItemDecoration(DividerItemDecoration(context, LinearLayoutManager(context).orientation))
        layoutManager = linearLayoutManager
        adapter = itemAdapter

        itemAdapter.registerAdapterDataObserver(adapterDataObserver)
    }

    private fun hasItems(): Boolean = shopItems != null && shopItems?.items != null

    var isFooterLoading: Boolean = false

    /**
     * Only stores the flag; the footer row is counted and typed from the next adapter refresh,
     * such as notifyDataChanged.
     */
    fun setIsFooterLoading(isFooterLoading: Boolean) {
        this.isFooterLoading = isFooterLoading
    }

    fun setEmptyView(emptyView: View) {
        this.emptyView = emptyView
    }

    fun setHeaderView(view: View) {
        headerView = view
    }

    fun setOnAddItemClickListener(l: ShopItemCellView.OnAddItemClickListener) {
        onAddItemClickListener = l
    }

    @SuppressLint("NotifyDataSetChanged")
    fun notifyDataChanged() {
        itemAdapter.notifyDataSetChanged()
    }

    /**
     * Appends the page into the very list object passed to setup, so the caller's ShopItems grows
     * as well; before setup the call is dropped.
     */
    fun addItems(items: ShopItems) {
        shopItems?.let {
            it.items.addAll(items.items)
            notifyDataChanged()
        }
    }

    /**
     * apiParams must be stored before validateActionMode, which reads its categoryId; until this
     * runs getItemCount reports zero rows, so nothing binds against the uninitialized fields.
     */
    fun setup(apiParams: ApiParams, items: ShopItems) {
        this.apiParams = apiParams
        this.shopItems = items
        validateActionMode()
    }

    // View types: 1 = item, 2 = loading footer, 3 = header
    inner class ShopItemAdapter : RecyclerView.Adapter<ViewHolder>() {
        /**
         * Rows are header (if set) plus items plus the loading footer (if loading), and zero while
         * no list is loaded; for example a header, 3 items and loading give 5.
         */
        override fun getItemCount(): Int {
            var count = 0
            if (!hasItems()) {
                count = 0
            } else {
                if (isFooterLoading) count++
                if (headerView != null) count++

                val items = shopItems
                count = if (items != null) count + items.items.size else 0
            }
            return count
        }

        override fun getItemViewType(position: Int): Int {
            val hasHeaderView = headerView != null
            val numItems = shopItems?.items?.size ?: 0

            return when {
                // The footer sits right after the last item and is tested before the header: with
                // a header, 3 items and loading, position 4 is the footer, 0 the header and 1 to 3
                // items.
                isFooterLoading && position == (if (hasHeaderView) 1 else 0) + numItems -> {
                    2
                }

                position == 0 && headerView != null -> {
                    3
                }

                else -> 1
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header and footer rows carry no data, so only item rows are bound.
            when (holder) {
                is ItemViewHolder -> holder.bind(position)
            }
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            return when (viewType) {
                2 -> FooterViewHolder(
                    LayoutInflater.from(viewGroup.context).inflate(
                        R.layout.shop_item_list_footer, viewGroup, false
                    )
                )

                // Reuses the single view given to setHeaderView rather than inflating a new one.
                3 -> HeaderViewHolder(headerView!!)

                else -> ItemViewHolder(
                    ShopItemCellView(
                        context
                    )
                )
            }
        }
    }

    class FooterViewHolder(itemView: View) : ViewHolder(itemView)
    class HeaderViewHolder(itemView: View) : ViewHolder(itemView)

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        val cellView: ShopItemCellView? = itemView as? ShopItemCellView

        init {
            if (scale != 1.0f) {
                cellView?.setScale(scale)
            }
        }

        fun bind(position: Int) {
            // prevent NPE
            cellView?.let {
                // Shifts past the header row, so with a header position 1 maps to items[0].
                val offset = if (headerView != null) 1 else 0
                val itemIndex = position - offset

                shopItems?.let { items ->
                    it.setup(apiParams, items.items[itemIndex], actionMode)
                    // onAddItemClickListener is lateinit, so setOnAddItemClickListener must have
                    // been called before the first item binds.
                    it.setOnAddItemClickListener(onAddItemClickListener)
                }
            }
        }
    }
}
