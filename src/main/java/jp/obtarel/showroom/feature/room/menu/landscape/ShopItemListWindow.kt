/*
 * Shows a shop item list for one ApiParams, fed by a ShopItemsViewModel scoped to the host
 * activity. The ApiParams constructor stores the params and then calls initOffscreen. That call
 * subscribes to the item and loading LiveData. Each item emission runs setupViews to rebuild the
 * header, click listener and list data, and each loading emission toggles the progress bar.
 * Add-item clicks from the cells go to the public listener.
 */
package jp.obtarel.showroom.feature.room.menu.landscape

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.databinding.RoomRightShopItemBinding
import app.shop.ApiParams
import app.shop2.ShopItemsViewModel
import app.ui.ext.ViewUtils
import app.util3.UserHelper
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem
import jp.obtarel.showroom.data.source.remote.net.value.ShopItems
import jp.obtarel.showroom.feature.room.menu.shop.AddItemHeaderCellView
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemCellView
import jp.obtarel.showroom.feature.room.menu.shop.ShopItemListView

internal class ShopItemListWindow @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
): RightWindow(context, attrs, defStyle) {
    private val binding = RoomRightShopItemBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    private val shopItemList: ShopItemListView = binding.shopItemList
    private val loadingIndicator: ProgressBar = binding.progressBar
    private lateinit var apiParams: ApiParams

    var listener: ShopItemListener? = null

    /**
     * The assignment must come before initOffscreen, because initOffscreen reads apiParams.name.
     */
    constructor(context: Context, apiParams: ApiParams) : this(context) {
        this.apiParams = apiParams
        initOffscreen()
    }

    interface ShopItemListener {
        fun onAddItemClick(shopItem: ShopItem?, apiParams: ApiParams?)
    }

    /**
     * Resolved on every access, and it requires the application context to be App, or the cast
     * throws.
     */
    private val userHelper: UserHelper
        get() = (context.applicationContext as App).userHelper

    /**
     * Runs again on every items emission, so the header, click listener and list data are set
     * again each time.
     */
    private fun setupViews(items: ShopItems) {
        val userHelper = userHelper
        // Only a room owner of apiParams.categoryId gets the AddItemHeaderCellView header; other
        // users get no header from this call.
        if (userHelper.isRoomOwnerOf(apiParams.categoryId)) {
            val headerCellView = AddItemHeaderCellView(context)
            headerCellView.setup(apiParams)
            shopItemList.setHeaderView(headerCellView)
        }
        shopItemList.setOnAddItemClickListener(object : ShopItemCellView.OnAddItemClickListener {
            override fun onItemSelected(shopItem: ShopItem, apiParams: ApiParams) {
                // The listener is read at click time, so it can be set after construction; while
                // it is null, clicks are dropped.
                if (listener != null) {
                    listener!!.onAddItemClick(shopItem, apiParams)
                }
            }
        })
        shopItemList.setup(apiParams, items)
        // setup only hands over the new data, and this call makes the list redraw with it.
        shopItemList.notifyDataChanged()
    }

    private fun setLoading(loading: Boolean) {
        ViewUtils.setVisible(loadingIndicator, loading)
    }

    override fun initOffscreen() {
        super.initOffscreen()

        // The context must be a FragmentActivity, or the cast throws. The ViewModel and the
        // observers use the activity's scope and lifecycle, not this view's.
        val fragmentActivity = context as FragmentActivity
        val vm = ViewModelProvider(fragmentActivity).get(ShopItemsViewModel::class.java)
        vm.getItemsFor(apiParams.name).observe(fragmentActivity) { shopItems -> handleItems(this, shopItems) }
        vm.loading.observe(fragmentActivity) { loading -> handleLoading(this, loading) }
    }

    /**
     * These helpers only forward LiveData values to the window's private methods.
     */
    companion object {
        private fun handleItems(shopItemListWindow: ShopItemListWindow, items: ShopItems) {
            shopItemListWindow.setupViews(items)
        }

        private fun handleLoading(shopItemListWindow: ShopItemListWindow, loading: Boolean) {
            shopItemListWindow.setLoading(loading)
        }
    }
}
