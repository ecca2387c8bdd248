/*
 * Shows a room's shop tab as either a native item list or a view of links to outside shops, chosen
 * by the config type passed in the fragment arguments. The companion's newFragment puts the
 * Builder's three values into a Bundle as Serializables, and onCreate reads them back: apiParams
 * and ecConfig are required, and the room profile is optional. onViewCreated picks the child view
 * for type 0 or 1 and adds it to the binding's container. The tab callbacks either scroll the item
 * list back to the top or log an analytics event and clear the filters.
 */
package jp.obtarel.showroom.feature.room.menu.shop

import analytics.ShopTracker
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.room.menu.ToggleStateStore as FloatingButtonsController
import app.fragment.autoCleared
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.ShopItem
import app.databinding.RoomMenuShopBinding as FragmentRoomMenuShopBinding
import jp.obtarel.showroom.feature.shop.ExternalEcView
import app.shopmenu.ShopMenuBaseFragment
import app.shop.ApiParams
import app.shop.ExternalEcClickHandler as ExternalEcLinkClickHandler
import app.shop.ExternalEcViewModel
import app.shop.ShopItemBaseDialog
import app.util3.UserHelper
import java.io.Serializable

class  RoomMenuShopFragment : ShopMenuBaseFragment() {

    /**
     * Assigned in onCreateView and read by the two add methods, which run from onViewCreated after
     * it.
     */
    private var binding: FragmentRoomMenuShopBinding by autoCleared()

    private lateinit var ecConfig: EcRoomConfig
    private lateinit var apiParams: ApiParams
    private var roomProfile: RoomProfile? = null

    /**
     * Held only for the native item list so onTabSelected can scroll it; stays null when the
     * external view is shown, and onDestroyView clears it.
     */
    private var shopItemView: ShopItemView? = null

    /**
     * Must be assigned before an item is clicked, because reading an unset lateinit property
     * throws.
     */
    lateinit var userHelper: UserHelper

    /**
     * Must be assigned before the tab is unselected, since onTabUnselected reads it.
     */
    lateinit var floatingButtonsController: FloatingButtonsController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requireArguments throws when the fragment has no arguments, as happens if it was not
        // made through newFragment. The typed getSerializable exists only from API 33 (TIRAMISU),
        // so older versions cast the result of the deprecated call.
        val bundle = requireArguments()
        apiParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The !! makes a missing or wrongly typed value fail here, at creation, rather than
            // later when the views are built.
            bundle.getSerializable(ARGUMENT_API_PARAMS, ApiParams::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            (bundle.getSerializable(ARGUMENT_API_PARAMS) as? ApiParams)!!
        }
        ecConfig = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARGUMENT_EC_CONFIG, EcRoomConfig::class.java)!!
        } else {
            @Suppress("DEPRECATION")
            (bundle.getSerializable(ARGUMENT_EC_CONFIG) as? EcRoomConfig)!!
        }
        // The profile may be absent, so the tracking calls below either default its ids to 0 or
        // skip the call.
        roomProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getSerializable(ARGUMENT_ROOM_PROFILE, RoomProfile::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getSerializable(ARGUMENT_ROOM_PROFILE) as? RoomProfile
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentRoomMenuShopBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        shopItemView = null
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)

        // Entering picture-in-picture closes every open dialog among the child fragments, such as
        // the item dialog opened in addShopItemView. The safe cast skips children that are not
        // dialogs. The state-loss variant avoids an exception if this runs after the state has
        // been saved.
        if (isInPictureInPictureMode) {
            childFragmentManager.fragments
                .takeIf { it.isNotEmpty() }
                ?.map {
                    (it as? DialogFragment)?.dismissAllowingStateLoss()
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (ecConfig?.type ?: null)?.let { type ->
            @Suppress("NON_EXHAUSTIVE_WHEN_STATEMENT", "KotlinConstantConditions")
            when(type) {
                // Type 0 shows the native item list and type 1 the external shop view; any other
                // value leaves the container empty.
                0 -> {
                    addShopItemView()
                }
                1 -> {
                    addExternalEcView()
                }
            }
        }
    }

    private fun addShopItemView() {
        ShopItemView(requireActivity(), apiParams, object : ShopItemView.AddItemListener {
            override fun onAddItemClick(shopItem: ShopItem, apiParams: ApiParams) {
                // Ownership is checked against the category id in the clicked item's apiParams,
                // and the result is handed to the dialog.
                val isRoomOwner = userHelper.isRoomOwnerOf(apiParams.categoryId)
                ShopItemBaseDialog.show(
                    childFragmentManager,
                    shopItem,
                    apiParams,
                    isRoomOwner
                )
                // Profile fields that are missing are sent as 0.
                ShopTracker.trackShopItemEvent(
                    roomProfile?.room_id ?: 0,
                    roomProfile?.live_id ?: 0,
                    roomProfile?.event?.event_id ?: 0,
                    shopItem.id
                )
            }
        }).apply {
            shopItemView = this
            binding.container.addView(this)
        }
    }

    private fun addExternalEcView() {
        // Does nothing if the fragment is no longer attached. The view model is scoped to the
        // activity, so it outlives this fragment and is shared with other users of that activity.
        activity?.also { activity ->
            val viewModel = ViewModelProvider(activity)[ExternalEcViewModel::class.java]
            // The room's links to its outside shops, by the room's URL key.
            viewModel.loadExternalEc(apiParams.name)
            val externalEcLinkClickHandler = ExternalEcLinkClickHandler(this, roomProfile)
            // The view is given viewLifecycleOwner, whose lifecycle ends at onDestroyView rather
            // than with the fragment.
            ExternalEcView(requireContext(), viewModel, externalEcLinkClickHandler, viewLifecycleOwner).also { externalEcView ->
                binding.container.addView(externalEcView)
            }
        }
    }

    override fun onTabSelected() {
        // Has no effect when the external shop view is shown, because shopItemView is then null.
        shopItemView?.scrollToTop()
    }

    override fun onTabUnselected() {
        super.onTabUnselected()
        // Without a profile no event is logged, but the filters are still cleared.
        roomProfile?.let {
            ShopTracker.trackShopRoomEvent(
                it.room_id,
                it.live_id,
                it.event?.event_id
            )
        }
        floatingButtonsController.clearFilters()
    }

    /**
     * Collects the three arguments, and build hands them to newFragment. apiParams and ecConfig
     * must be set, or onCreate fails on their !!.
     */
    data class Builder(
        var apiParams: ApiParams? = null,
        var ecConfig: EcRoomConfig? = null,
        var profile: RoomProfile? = null,
    ): Serializable {
        fun apiParams(apiParams: ApiParams) = apply { this.apiParams = apiParams }

        fun ecConfig(ecConfig: EcRoomConfig) = apply { this.ecConfig = ecConfig }

        fun profile(profile: RoomProfile) = apply { this.profile = profile }

        fun build() = newFragment(this)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()

        private const val ARGUMENT_API_PARAMS: String = "apiParams"
        private const val ARGUMENT_EC_CONFIG: String = "ecConfig"
        private const val ARGUMENT_ROOM_PROFILE: String = "roomProfile"

        /**
         * Builder fields left null are stored as null and read back as missing.
         */
        fun newFragment(builder: Builder): RoomMenuShopFragment = RoomMenuShopFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARGUMENT_API_PARAMS, builder.apiParams)
                putSerializable(ARGUMENT_EC_CONFIG, builder.ecConfig)
                putSerializable(ARGUMENT_ROOM_PROFILE, builder.profile)
            }
        }
    }

}
