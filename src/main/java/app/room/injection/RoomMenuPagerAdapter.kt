/*
 * Builds the room menu's tab list once at construction, based on ownership and the live data
 * store, then hands out pages and tab metadata by position. getItem turns each tab's creation mode
 * into a page fragment, using the store's values at that moment. fragmentCache tracks each created
 * page until destroyItem removes it. The RoomMenuTabs methods read the same list, so icons, badges
 * and flags match the pages.
 */
package app.room.injection

import android.content.Context
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.shop.ApiParams
import app.timeline.TimelineFragment
import sellatia.SellaTiaFragment
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.menu.shop.RoomMenuShopFragment
import cytera.CyteRaFragment
import otherlive.OthersTabFragment
import roominfo.RoomInfoFragment

class RoomMenuPagerAdapter(context: Context, isOwner: Boolean, private val liveDataStore: LiveDataStore, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, 1), RoomMenuTabs {
    companion object

    /**
     * Ordered tab list; a tab's index here is its pager position, so every lookup by position
     * reads this list.
     */
    private val tabs = arrayListOf<TabInfo>()
    /**
     * Keyed by pager position, filled in getItem and cleared for a position in destroyItem.
     */
    val fragmentCache = SparseArray<RoomMenuPage>()

    /**
     * fragmentCreationMode selects the branch taken in getItem; the three flags back the
     * RoomMenuTabs queries.
     */
    data class TabInfo(
        val fragmentCreationMode: Int = 0,
        val iconResourceId: Int = 0,
        val contentDescription: String = "",
        val badgeText: String = "",
        val hasEventInfo: Boolean = false,
        val hasMissionTab: Boolean = false,
        val hasSellaTia: Boolean = false
    )

    override fun hasEventInfo(position: Int) = tabs[position].hasEventInfo

    override fun hasMissionTab(position: Int) = tabs[position].hasMissionTab

    override fun hasSellaTia(position: Int) = tabs[position].hasSellaTia

    /**
     * The order of additions fixes the positions: modes 0, 1 and 5 always take positions 0 to 2,
     * then modes 2, 4 and 3 follow when their conditions hold. For example, an owner room with
     * sales available gets modes 0, 1, 5, 3, so the shop sits at position 3.
     */
    init {
        // プロフィールタブは常に表示
        val profileTabContentDescription = context.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_PROFILE)
        tabs.add(TabInfo(0, R.drawable.btn_profile, profileTabContentDescription))

        // タイムラインタブも常に表示
        val timelineTabContentDescription = context.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_TIMELINE)
        tabs.add(TabInfo(1, R.drawable.btn_timeline, timelineTabContentDescription))

        tabs.add(
            TabInfo(
                5,
                R.drawable.btn_liver_dashboard,
                "ライバーダッシュボード",
                hasEventInfo = true
            )
        )

        // オーナーではない場合、オンラインのライバータブを表示
        if (!isOwner) {
            val otherTabContentDescription = context.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_ON_LIVE)
            tabs.add(TabInfo(2, R.drawable.btn_other_live, otherTabContentDescription, hasMissionTab = true))
        }

        // コラボバトルが有効な場合はVSタブを表示
        if (liveDataStore.profile?.is_collaboration_battle_enabled == true) {
            val vsContentDescription = context.getString(R.string.L_TAB_VS)
            tabs.add(TabInfo(4, R.drawable.btn_vs, vsContentDescription, hasSellaTia = true))
        }

        // 販売が有効な場合はショップタブを表示
        if (liveDataStore.ecRoomConfig?.sales_available == true) {
            val shopTabContentDescription = context.getString(R.string.L_ACCESSIBILITY_ROOM_MENU_BUTTON_SHOP)
            // A null annotation gives an empty badge text.
            val shopTabBadgeText = liveDataStore.ecRoomConfig?.annotation ?: ""
            tabs.add(TabInfo(3, R.drawable.btn_shop, shopTabContentDescription, shopTabBadgeText))
        }
    }

    override fun getCount() = tabs.size

    /**
     * Removing the cache entry before the superclass destroys the page keeps fragmentCache from
     * pointing at a destroyed fragment.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        fragmentCache.remove(position)
        super.destroyItem(container, position, any)
    }

    override fun getContentDescription(position: Int) = tabs[position].contentDescription

    override fun getBadgeText(position: Int) = tabs[position].badgeText

    override fun getIconResourceId(position: Int) = tabs[position].iconResourceId

    /**
     * Returns the position of the first tab with this mode, or null when indexOfFirst gives -1
     * because the tab was never added, for example mode 2 for an owner.
     */
    fun findTabPosition(fragmentCreationMode: Int): Int? =
        tabs.indexOfFirst { it.fragmentCreationMode == fragmentCreationMode }.takeIf { it >= 0 }

    fun findSellaTiaPosition(): Int? {
        return tabs.indexOfFirst { it.fragmentCreationMode == 4 }.takeIf { it >= 0 }
    }

    /**
     * Each call builds a new fragment from the store's current values; a missing room id, live id
     * or genre id falls back to 0.
     */
    override fun getItem(position: Int): Fragment {
        val tabInfo = tabs[position]
        val fragment = when (tabInfo.fragmentCreationMode) {
            0 -> {
                val roomId = liveDataStore.liveInfo?.room_id ?: 0
                RoomInfoFragment.newBuilder().setRoomId(roomId).build()
            }
            1 -> {
                // The timeline gets the same sales check that decides whether the shop tab exists.
                val shopEnabled = this.liveDataStore.ecRoomConfig?.sales_available == true
                val roomId = liveDataStore.liveInfo?.room_id ?: 0
                TimelineFragment.newBuilder().setRoomId(roomId).setShopEnabled(shopEnabled).build()
            }
            2 -> {
                val roomId = liveDataStore.liveInfo?.room_id ?: 0
                OthersTabFragment.newInstance(roomId)
            }
            3 -> {
                val apiParams = ApiParams.ApiParamsBuilder(liveDataStore.liveInfo?.room_id ?: 0,
                    liveDataStore.liveInfo?.live_id ?: 0, liveDataStore.profile?.room_url_key).build()
                RoomMenuShopFragment.builder().apiParams(apiParams)
                    .ecConfig(liveDataStore.ecRoomConfig!!)
                    .profile(liveDataStore.profile!!).build()
            }
            4 -> {
                SellaTiaFragment.newInstance()
            }
            5 -> {
                CyteRaFragment.newInstance(liveDataStore.liveInfo?.room_id ?: 0,liveDataStore.profile?.genre_id ?: 0)
            }
            else -> null
        }
        // The new page is recorded under its position so callers can reach it through
        // fragmentCache.
        if (fragment != null) fragmentCache.append(position, fragment)
        return fragment!!
    }
}
