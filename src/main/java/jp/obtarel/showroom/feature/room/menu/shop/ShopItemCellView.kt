/*
 * Shows one shop item or owned gift as a cell. setup() binds the name, price, stock and present
 * badges and the image, and picks add-button or remove-button mode. Taps then drive three flows:
 * adding calls updateRoomItems while a progress animation plays, deleting asks for confirmation
 * before deleteEcItem, and selecting hands the item to a listener or sends a logged-out user to
 * signup. The nested callbacks update the activity-scoped ShopItemsViewModel and show a toast on
 * success. The API, stored config and login state are all reached through the App instance.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.net.ActivityApiCallback
import app.net.ShowroomApi
import coil.Coil
import coil.request.ImageRequest
import app.databinding.ShopItemCellBinding
import app.dialog2.YesNoDialog
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.ItemVariation
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.navigation.Destination
import app.navigation2.PopUpToOption
import navigator.findNavigator
import retrofit2.Call
import retrofit2.Response
import app.shop.ApiParams
import app.util3.AndroidUtils
import app.util3.ToastHelper
import app.util3.UserHelper
import app.shop2.ShopItemsViewModel
import app.ui.ext.ViewUtils

/**
 * ショップアイテム、または所有ギフトを表示するセル
 */
class ShopItemCellView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val binding: ShopItemCellBinding
    /**
     * apiParams, shopItem and mainVariation are set only by setup(), so any tap before setup()
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var apiParams: ApiParams
    private lateinit var shopItem: ShopItem
    private lateinit var mainVariation: ItemVariation

    /**
     * Set only in mode 1 with a non-null stored config, so addItem checks isInitialized before
     * reading it.
     */
    private lateinit var ecRoomConfig: EcRoomConfig

    private var onAddItemClickListener: OnAddItemClickListener? = null


    init {
        val inflater = LayoutInflater.from(context)
        binding = ShopItemCellBinding.inflate(inflater, this, true)

        // The add button, remove button and action area start the add, confirm-delete and select
        // flows.
        binding.addItemBtn.setOnClickListener {
            addItem()
        }

        binding.removeItemBtn.setOnClickListener {
            confirmDelete()
        }

        binding.actionBtnArea.setOnClickListener {
            selectItem()
        }
    }

    /**
     * error() throws IllegalStateException for a non-activity context, and setup(), addItem,
     * confirmDelete and both callbacks read this property.
     */
    private val activity: FragmentActivity
        get() {
            val ctx = context
            if (ctx !is FragmentActivity) {
                error("Need to instantiate with FragmentActivity")
            }
            return ctx
        }

    private val app: App
        get() = context.applicationContext as App

    /**
     * These getters read through the App instance on each access, and nothing is cached in the
     * view.
     */
    private val liveDataStore: LiveDataStore
        get() = app.liveDataStore

    private val srApi: ShowroomApi
        get() = app.sessionManager

    private val userHelper: UserHelper
        get() = app.appConfig


    /**
     * When true, the add button is replaced by the animation view held at a fixed frame. When
     * false, the add button is shown again.
     */
    private fun setVisibilityOfItemButtons(isRoomItem: Boolean) {
        if (isRoomItem) {
            ViewUtils.hide(binding.addItemBtn)

            ViewUtils.show(binding.animationView)
            binding.animationView.imageAssetsFolder = "lottie/loader_success/"
            binding.animationView.frame = 500    // FIXME: 500で静止させる最適なフレーム番号はどこで定義すればいい？
        } else {
            ViewUtils.hide(binding.animationView)
            ViewUtils.show(binding.addItemBtn)
        }
    }

    /**
     * Holds the running animator, the cell and the present limit that was sent, so that the result
     * can be applied to this cell's item.
     */
    internal class AddItemCallback(
        private val animator: ValueAnimator, private val view: ShopItemCellView,
        private val count: Int, activity: FragmentActivity
    ) : ActivityApiCallback<ResultResponse>(activity) {
        override fun onSuccess(call: Call<ResultResponse>, response: Response<ResultResponse>) {
            // If the first animator is still running, this lets its 0 to 0.33 segment play once
            // more before it ends and the 0.65 to 1.0 segment starts.
            animator.repeatCount = 1

            // ユーザーにアイテムが追加されたことを伝える
            val vm = ViewModelProvider(view.activity).get(ShopItemsViewModel::class.java)
            // The shared shopItem is changed in place, so the ViewModel receives it marked as a
            // room item with the limit that went to the server.
            view.shopItem.is_room_item = true
            view.shopItem.present_limit = count
            vm.addItem(view.shopItem)

            ToastHelper.show(AndroidUtils.getLocalizedString(R.string.L_ADD_ITEM_SUCCESS))
        }

        override fun onFinished(response: Response<ResultResponse>) {
            view.setVisibilityOfItemButtons(false)
        }
    }

    /**
     * Uses the ecRoomConfig stored by setup() with actionMode 1. Without it the present limit
     * is 0.
     */
    fun addItem() {
        ViewUtils.hide(binding.addItemBtn)
        ViewUtils.show(binding.animationView)
        binding.animationView.imageAssetsFolder = "lottie/loader_success/"
        // The first animator drives the animation view's progress from 0 to 0.33 over one second.
        // When it ends, a second animator drives it from 0.65 to 1.0, which skips the range in
        // between.
        val animator = ValueAnimator.ofFloat(0.0f, 0.330f).setDuration(1000)
        animator.repeatCount = 0
        animator.addUpdateListener { valueAnimator ->
            binding.animationView.progress = valueAnimator.animatedValue as Float
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                val animator = ValueAnimator.ofFloat(0.650f, 1.0f).setDuration(1000)
                animator.addUpdateListener { valueAnimator ->
                    binding.animationView.progress = valueAnimator.animatedValue as Float
                }
                animator.start()
            }
        })
        animator.start()

        // FIXME: 共通メソッド化したらいいのでは?
        var presentLimit = 0
        // For example, a config with present_available true and default_present_limit 3 sends 3,
        // while present_available false sends 0.
        if (this::ecRoomConfig.isInitialized && ecRoomConfig.present_available) {
            presentLimit = ecRoomConfig.default_present_limit
        }
        val call = srApi.updateRoomItems(apiParams.getCategoryId(), shopItem.id, presentLimit)
        // The request is asynchronous, and the callback keeps this view and the animator so that
        // the result can update both.
        call.enqueue(AddItemCallback(animator, this, presentLimit, activity))
    }


    /**
     * A logged-in user with no listener set gets no response to the tap. A logged-out user is sent
     * to signup without popping the back stack.
     */
    fun selectItem() {
        val loggedIn = userHelper.hasLoginSession()
        if (loggedIn) {
            if (onAddItemClickListener != null) {
                onAddItemClickListener!!.onItemSelected(shopItem, apiParams)
            }
        } else {
            activity.findNavigator()?.navigate(activity, Destination.Signup(true), PopUpToOption.NoPopUp)

        }
    }

    /**
     * Removes the item by the id that was captured when the request was made, not by reading the
     * cell's current item.
     */
    internal class DeleteItemCallback(
        private val view: ShopItemCellView, private val id: Int,
        activity: FragmentActivity
    ) : ActivityApiCallback<ResultResponse>(activity) {
        public override fun onSuccess(call: Call<ResultResponse>, response: Response<ResultResponse>) {
            // The ViewModel is scoped to the activity, so every view that observes it sees the
            // removal.
            ViewModelProvider(view.activity).get(ShopItemsViewModel::class.java)
                .removeItem(this.id)
            ToastHelper.show(AndroidUtils.getLocalizedString(R.string.L_DELETE_ITEM_SUCCESS))
        }
    }

    /** ギフト所有アイテム削除のダイアログを表示する */
    fun confirmDelete() {
        // The delete request is sent only from the lambda passed to this dialog.
        val dialog = YesNoDialog(
            activity, AndroidUtils.getLocalizedString(R.string.L_CONFIRM_DELETE_ITEM)) { _, _ -> onDeleteConfirmed() }
        dialog.show()
    }

    /** ギフト所有アイテム削除 */
    private fun onDeleteConfirmed() {
        // The id is copied first so that a later setup() on the recycled cell cannot change which
        // item the callback removes.
        val id = shopItem.id

        val call = srApi.deleteEcItem(apiParams.getCategoryId(), shopItem.id)
        call.enqueue(DeleteItemCallback(this, id, activity))
    }


    fun setOnAddItemClickListener(l: OnAddItemClickListener) {
        onAddItemClickListener = l
    }


    /**
     * Sizes are multiplied from their current values, so the calls compound: scaling by 1.5 twice
     * gives 2.25 times the original size.
     */
    fun setScale(scale: Float) {
        binding.itemName.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.itemName.textSize * scale)
        binding.itemPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.itemPrice.textSize * scale)
        binding.soldOutBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.soldOutBadge.textSize * scale)
        binding.stockBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.stockBadge.textSize * scale)
        binding.presentBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, binding.presentBadge.textSize * scale)

        val lp = binding.itemImg.layoutParams as FrameLayout.LayoutParams
        lp.width = (lp.width * scale).toInt()
        lp.height = (lp.height * scale).toInt()
    }


    /**
     * Needs at least one variation with at least one image, because index 0 is read from both
     * lists.
     */
    fun setup(apiParams: ApiParams, shopItem: ShopItem, actionMode: Int) {
        this.apiParams = apiParams
        this.shopItem = shopItem
        mainVariation = shopItem.variations[0]

        binding.itemName.text = shopItem.name
        binding.itemPrice.text = AndroidUtils.getLocalizedString(R.string.L_X_YEN, shopItem.price)

        val stockCount = shopItem.totalStock()
        // The badges are cleared first so that a repeat setup() leaves no stale badge.
        ViewUtils.hide(binding.stockBadge)
        ViewUtils.hide(binding.soldOutBadge)
        ViewUtils.hide(binding.presentBadge)
        // For example, a stock of 0 shows the sold-out badge, 7 shows the remaining badge with 7,
        // and 25 shows no stock badge.
        if (stockCount <= 0) {
            ViewUtils.show(binding.soldOutBadge)
        } else if (stockCount <= 10) {
            ViewUtils.show(binding.stockBadge)
            binding.stockBadge.text = AndroidUtils.getLocalizedString(R.string.L_REMAINING_ITEM, stockCount)
        }

        // 1: 追加ボタンを表示, 2: 削除ボタンを表示
        when (actionMode) {
            1 -> {
                setVisibilityOfItemButtons(shopItem.is_room_item)

                // Without a loaded config, ecRoomConfig is left unset and no present badge is shown.
                val ecRoomConfig = liveDataStore.ecRoomConfig

                if (ecRoomConfig != null) this.ecRoomConfig = ecRoomConfig

                // The badge shows only the default limit, for example "3".
                if (ecRoomConfig != null && ecRoomConfig.present_available) {
                    ViewUtils.show(binding.presentBadge)
                    binding.presentBadge.text = ecRoomConfig.default_present_limit.toString()
                }
            }

            // Mode 2 never stores ecRoomConfig and does not change the add button or the animation
            // view.
            2 -> {
                ViewUtils.show(binding.removeItemBtn)

                val ecRoomConfig = liveDataStore.ecRoomConfig
                if (ecRoomConfig != null && ecRoomConfig.present_available) {
                    ViewUtils.show(binding.presentBadge)
                    // For example, 2 presents given out of a limit of 5 reads "2 / 5".
                    val s = shopItem.present_count.toString() + " / " + shopItem.present_limit
                    binding.presentBadge.text = s
                }
            }
        }

        // Any other actionMode value still gets its name, price, stock badge and image. The image
        // request is queued, so itemImg fills in after setup() returns.
        Coil.imageLoader(activity)
            .enqueue(
                ImageRequest.Builder(activity)
                    .data(mainVariation.images[0])
                    .target(binding.itemImg)
                    .build())
    }

    interface OnAddItemClickListener {
        fun onItemSelected(shopItem: ShopItem, apiParams: ApiParams)
    }

}
