/*
 * Hosts one category's shop item list together with a loading spinner and an empty-state text. The
 * three-argument constructor binds to the activity-scoped ShopItemsViewModel and observes both the
 * items for apiParams.name and the loading flag. Every item emission reconfigures the list through
 * setupViews, and every loading change toggles the spinner.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.shop.ApiParams
import app.shop2.ShopItemsViewModel
import app.ui.ext.ViewUtils
import app.util3.AndroidUtils
import app.util3.UserHelper
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems

class ShopItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    interface AddItemListener {
        fun onAddItemClick(shopItem: ShopItem, apiParams: ApiParams)
    }

    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.view_room_menu_shop_item, this, true)
    private val listView = rootView.findViewById<ShopItemListView>(R.id.shop_item_list)
    private val loadingIndicator = rootView.findViewById<ProgressBar>(R.id.loading_indicator)
    private val emptyText: TextView = rootView.findViewById(R.id.empty_text)
    lateinit var listener: AddItemListener

    /**
     * Throws IllegalStateException when the context is not a FragmentActivity, since the view
     * model scope and the observers' lifecycle both depend on it.
     */
    private fun getActivity(): FragmentActivity {
        return context as? FragmentActivity ?: throw IllegalStateException(
            "Need to instantiate with ShowRoomActivity"
        )
    }

    private fun getApp(): App {
        return context.applicationContext as App
    }

    private fun getUserHelper(): UserHelper {
        return getApp().userHelper
    }

    private lateinit var apiParams: ApiParams

    /**
     * Only this constructor sets apiParams and listener; the observers use the activity as
     * lifecycle owner, so they stay registered for the activity's lifetime rather than this
     * view's.
     */
    constructor(
        context: Context,
        apiParams: ApiParams,
        listener: AddItemListener
    ) : this(context) {
        this.apiParams = apiParams
        this.listener = listener
        ViewModelProvider(getActivity())
            .get(ShopItemsViewModel::class.java).apply {
                getItemsFor(apiParams.name).observe(
                    getActivity(),
                    Observer { shopItems: ShopItems -> this@ShopItemView.setupViews(shopItems) }
                )
                getLoading().observe(
                    getActivity(),
                    Observer { isLoading: Boolean -> this@ShopItemView.showLoading(isLoading) }
                )
            }
    }

    private fun setupViews(shopItems: ShopItems) {
        // Room owners get a fresh add-item header on each emission and a localized no-items text
        // for the empty state.
        if (getUserHelper().isRoomOwnerOf(apiParams.categoryId)) {
            val headerView = AddItemHeaderCellView(context)
            headerView.setup(apiParams)
            listView.setHeaderView(headerView)
            emptyText.text = AndroidUtils.getLocalizedString(R.string.L_NO_ITEMS)
        }
        listView.setOnAddItemClickListener(object : ShopItemCellView.OnAddItemClickListener {
            override fun onItemSelected(shopItem: ShopItem, apiParams: ApiParams) {
                listener.onAddItemClick(shopItem, apiParams)
            }
        })
        // setup and setEmptyView must come before notifyDataChanged, so that the list's data
        // observer can then show emptyText when the list is empty.
        listView.setup(apiParams, shopItems)
        listView.setEmptyView(emptyText)
        listView.notifyDataChanged()
    }

    fun scrollToTop() {
        // With a header set, position 0 is the header row rather than the first item.
        listView?.smoothScrollToPosition(0)
    }

    fun showLoading(shown: Boolean) {
        ViewUtils.setVisible(loadingIndicator, shown)
    }
}
