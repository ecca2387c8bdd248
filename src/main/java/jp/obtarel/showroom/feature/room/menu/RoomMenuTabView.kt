/*
 * Draws a row of tab icons for a ViewPager, with a second, aligned row of FrameLayout slots that
 * can hold bubble views, and a spacer at each end of both rows. setupWithViewPager binds the
 * adapter, which must implement RoomMenuTabs, and listens for data-set and page changes.
 * rebuildTabs then clears both rows and re-adds one tab and one slot per page, so page i sits at
 * child i+1 in each row. Page scrolls refresh each tab's selected state, and page selection
 * reaches the page's fragment. The context must be a FragmentActivity.
 */
package jp.obtarel.showroom.feature.room.menu

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.databinding.RoomMenuTabBinding
import java.util.HashMap
import jp.obtarel.showroom.App
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.Event
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuBubbleTextView
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuCyteRaBubbleView
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuTabItemView
import jp.obtarel.showroom.feature.room.menu.button.RoomMenuSellaTiaBubbleView
import app.repository.CyteRaTabBubbleType
import app.repository.SellaTiaBubbleType
import app.room.injection.RoomMenuPage
import app.room.injection.RoomMenuPagerAdapter
import app.room.injection.RoomMenuTabs
import app.ui.ext.ViewUtils

class RoomMenuTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var profile: RoomProfile? = null
    private val app: App
        get() = context.applicationContext as App

    private val binding: RoomMenuTabBinding
    private val tabListLayout: LinearLayout
    private val bubbleListLayout: LinearLayout
    /**
     * Keyed by icon resource id, so a rebuild reuses the existing view for a tab that keeps its
     * icon.
     */
    private val tabItemViews: HashMap<Int, RoomMenuTabItemView>
    /**
     * Each bubble exists once and is moved between slots by the attach methods.
     */
    private val cyteRaBubble: RoomMenuCyteRaBubbleView
    private val sellaTiaBubble: RoomMenuSellaTiaBubbleView
    private val textBubble: RoomMenuBubbleTextView
    private var selectedPosition = 0
    private var positionOffset = 0f
    private var pagerAdapter: PagerAdapter? = null
    private var viewPager: ViewPager? = null
    /**
     * Any notifyDataSetChanged on the bound adapter rebuilds every tab and slot.
     */
    private val dataSetObserver: DataSetObserver = object : DataSetObserver() {
        override fun onChanged() {
            super.onChanged()
            rebuildTabs()
        }
    }
    private val pageChangeListener: ViewPager.OnPageChangeListener
    private val balloonAnchorMargin: Int
    private val defaultTabParams: LinearLayout.LayoutParams
    private val firstTabParams: LinearLayout.LayoutParams

    fun setProfile(profile: RoomProfile) {
        this.profile = profile
    }

    /**
     * instantiateItem is paired with finishUpdate, as the PagerAdapter contract requires, so the
     * fragment is committed before it is returned. viewPager must already be set.
     */
    private fun instantiateFragment(position: Int): Fragment {
        val fragment: Fragment = this.pagerAdapter?.instantiateItem(viewPager!!, position) as Fragment
        this.pagerAdapter?.finishUpdate(viewPager!!)
        return fragment
    }

    /**
     * Tapping the tab of the current page posts CurrentTabSelectedEvent and leaves the page where
     * it is. Tapping any other tab moves the pager, which triggers onPageSelected. With no pager
     * bound, the tap does nothing.
     */
    fun onTabClicked(position: Int) {
        if (viewPager != null && viewPager!!.getCurrentItem() == position) {
            app.postEvent(CurrentTabSelectedEvent(position))
        } else {
            viewPager?.setCurrentItem(position)
        }
    }

    /**
     * Tabs get width 0 and weight 1.2 against spacer weights of 0.4. For example, with 3 tabs the
     * total weight is 3×1.2+2×0.4 = 4.4, so each tab takes 1.2/4.4, about 27% of the row.
     */
    private fun initLayoutParams() {
        val defaultLayoutParams = defaultTabParams
        defaultLayoutParams.width = 0
        defaultLayoutParams.weight = 1.2f
        firstTabParams.setMargins(0, 0, 0, 0)
        val firstLayoutParams = firstTabParams
        firstLayoutParams.width = defaultLayoutParams.width
        firstLayoutParams.weight = defaultLayoutParams.weight
    }

    /**
     * Both rows are cleared first so the spacer, tab and slot indexes line up again. Each bubble
     * exists once, so when several pages have the same flag, the bubble ends up in the last such
     * page's slot.
     */
    private fun rebuildTabs() {
        tabListLayout.removeAllViews()
        bubbleListLayout.removeAllViews()
        // setupWithViewPager has already checked that the adapter implements RoomMenuTabs, so this
        // cast does not fail.
        val tabs = pagerAdapter as RoomMenuTabs
        val count: Int = pagerAdapter!!.getCount()
        for (i in 0 until count) {
            val iconResId: Int = tabs.getIconResourceId(i)
            var tabItemView = tabItemViews[iconResId]
            if (tabItemView == null) {
                tabItemView = RoomMenuTabItemView(getContext(), iconResId)
            }
            // The badge text and description are set again on every rebuild, including on reused
            // views.
            tabItemView!!.badgeText = tabs.getBadgeText(i)
            tabItemView!!.setContentDescription(tabs.getContentDescription(i))
            addTab(i, tabItemView, count)
            tabItemViews[iconResId] = tabItemView
            if (tabs.hasEventInfo(i)) {
                attachCyteRaBubble(i)
            }
            if (tabs.hasSellaTia(i)) {
                attachVsBubble(i)
            }
            if (tabs.hasMissionTab(i)) {
                attachTextBubble(i)
            }
        }
        this.updateTabSelection()
    }

    /**
     * Each call adds one view to each row, which keeps the two rows index-aligned. Position 0 adds
     * the leading spacers first, and position itemCount-1 adds the trailing ones last. A single
     * page gets both.
     */
    fun addTab(position: Int, tab: RoomMenuTabItemView, itemCount: Int) {
        // The click handler captures this position, so it changes whenever the tabs are rebuilt.
        tab.onClick = { onTabClicked(position) }

        val viewPager = viewPager
        tab.setSelected(viewPager != null && viewPager.getCurrentItem() == position)
        if (position == 0) {
            this.addSpacerViews()
        }
        val iconLayoutParams =
            if (tabListLayout!!.getChildCount() == 0) firstTabParams else defaultTabParams
        tabListLayout!!.addView(tab, iconLayoutParams)
        val bubbleLayout = FrameLayout(getContext())
        // Clipping is off so a bubble can draw beyond its slot's bounds.
        bubbleLayout.setClipChildren(false)
        bubbleLayout.setClipToPadding(false)
        bubbleListLayout!!.addView(bubbleLayout, iconLayoutParams)
        if (position == itemCount - 1) {
            this.addSpacerViews()
        }
    }

    fun addSpacerViews() {
        // One weight-0.4 params object is shared by the spacers of both rows, so the end gaps
        // match.
        val layoutParams = LayoutParams(0, 0, 0.4f)
        val iconSpacerView = View(this.getContext())
        iconSpacerView.setLayoutParams(layoutParams)
        tabListLayout!!.addView(iconSpacerView)
        val bubbleSpacerView = View(this.getContext())
        bubbleSpacerView.setLayoutParams(layoutParams)
        bubbleListLayout!!.addView(bubbleSpacerView)
    }

    /**
     * The old adapter's observer and the old pager's listener are removed before the new ones are
     * attached, so a repeated call does not stack callbacks. A pager whose adapter is null or not
     * RoomMenuTabs throws AssertionError.
     */
    fun setupWithViewPager(vp: ViewPager) {
        pagerAdapter?.unregisterDataSetObserver(dataSetObserver)
        pagerAdapter = vp.getAdapter()
        this.viewPager?.removeOnPageChangeListener(pageChangeListener)
        this.viewPager = vp
        vp.addOnPageChangeListener(pageChangeListener)
        if (pagerAdapter !is RoomMenuTabs) {
            throw AssertionError("PageAdapter should implement RoomMenuFragment.RoomMenuIconProvider")
        }
        pagerAdapter?.registerDataSetObserver(dataSetObserver)
        rebuildTabs()
    }

    /**
     * Posted when the tab of the page already shown is tapped again.
     */
    data class CurrentTabSelectedEvent(val tabIndex: Int)

    /**
     * Relies on the layout rebuildTabs built, where the tabs follow the leading spacer at index 0.
     */
    private fun updateTabSelection() {
        val count: Int = pagerAdapter!!.getCount()
        for (i in 0 until count) {
            // Tab views start at index 1, after the leading spacer.
            val tabItemView = tabListLayout!!.getChildAt(i + 1) as RoomMenuTabItemView
            tabItemView.setSelected(viewPager != null && viewPager!!.getCurrentItem() == i)
        }
    }

    /**
     * The bubble is first detached from any earlier slot, because a view can have only one parent.
     * It is skipped when position+1 is not a FrameLayout slot.
     */
    fun attachCyteRaBubble(position: Int) {
        ViewUtils.removeFromParent(cyteRaBubble)
        val bubbleLayout = bubbleListLayout!!.getChildAt(position + 1) as? FrameLayout ?: return
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        bubbleLayout.addView(cyteRaBubble, layoutParams)
    }

    /**
     * Changes only the bubble's look. Its position comes from attachVsBubble.
     */
    fun setVsBubbleType(sellaTiaBubbleType: SellaTiaBubbleType) {
        sellaTiaBubble.bubbleType = sellaTiaBubbleType
    }

    fun attachVsBubble(position: Int) {
        ViewUtils.removeFromParent(sellaTiaBubble)
        val bubbleLayout = bubbleListLayout!!.getChildAt(position + 1) as? FrameLayout ?: return

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        bubbleLayout.addView(sellaTiaBubble, layoutParams)
    }

    fun attachTextBubble(position: Int) {
        ViewUtils.removeFromParent(textBubble)
        val bubbleLayout = bubbleListLayout!!.getChildAt(position + 1) as? FrameLayout ?: return
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        )
        bubbleLayout.addView(textBubble, layoutParams)
    }

    fun setTextBubbleText(text: String?) {
        textBubble.setText(text)
    }

    /**
     * Updates the shared bubble in place. Which slot holds it is decided by rebuildTabs.
     */
    fun showCyteRaBubble(cyteRaTabBubbleType: CyteRaTabBubbleType, event: Event.ExpectedEvent?) {
        cyteRaBubble.bubbleType = cyteRaTabBubbleType
        cyteRaBubble.event = event
    }

    init {
        val inflater = LayoutInflater.from(getContext())
        // attachToRoot is true, so the inflated rows become children of this view.
        binding = RoomMenuTabBinding.inflate(inflater, this, true)
        tabListLayout = binding.tabLayout
        bubbleListLayout = binding.menuContainer
        tabItemViews = HashMap<Int, RoomMenuTabItemView>()
        cyteRaBubble = RoomMenuCyteRaBubbleView(getContext())
        sellaTiaBubble = RoomMenuSellaTiaBubbleView(getContext())
        textBubble = RoomMenuBubbleTextView(getContext())
        pageChangeListener = object : ViewPager.OnPageChangeListener {
            // Fires repeatedly while the pager scrolls, so the selected state follows
            // getCurrentItem as it changes.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPix: Int) {
                selectedPosition = position
                this@RoomMenuTabView.positionOffset = positionOffset
                updateTabSelection()
                tabListLayout!!.invalidate()
            }

            override fun onPageSelected(position: Int) {
                // This callback needs the narrower RoomMenuPagerAdapter type, not just
                // RoomMenuTabs.
                if (pagerAdapter !is RoomMenuPagerAdapter) {
                    throw AssertionError("PageAdapter should be RoomMenuFragment.RoomMenuPagerAdapter")
                }

                // Fetches the fragment of the newly selected position and calls onTabUnselected on
                // it. A fragment that is not a RoomMenuPage throws ClassCastException.
                val fragment: Fragment = instantiateFragment(position)
                (fragment as RoomMenuPage).onTabUnselected()
            }

            override fun onPageScrollStateChanged(arg0: Int) {
            }
        }
        // Stored as a negative offset.
        balloonAnchorMargin = -getResources().getDimensionPixelOffset(
            R.dimen.room_tab_balloon_anchor_side_margin
        )
        defaultTabParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        firstTabParams = LayoutParams(0, LayoutParams.MATCH_PARENT)
        if (getContext() !is FragmentActivity) {
            throw AssertionError("Context should be FragmentActivity")
        }
        // Must run after both params objects are created above.
        this.initLayoutParams()

    }
}
