/*
 * Runs a banner carousel in a ViewPager2 whose pages are moved, scaled and faded by a composite
 * page transformer. Auto-scroll advances one page 4 s after the last page selection, and only
 * while the view lifecycle owner is resumed. onItemSelected binds the banners and jumps near the
 * middle of the Int range; positions are reduced modulo the list size to get the banner index.
 * Page selections reschedule auto-scroll and report shown banners to homeContentViewListener.
 * Lifecycle resume and pause start and stop auto-scroll, and window attach and detach register and
 * remove that observer.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.databinding.HomeSlideBannerBinding
import app.ui.ext.setCurrentItemWithDuration
import home.top.viewholder.BannerViewHolder
import home.top.viewholder.HomeTopItemActionListener
import home.top.viewholder.HomeTopItemListener
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import java.lang.ref.WeakReference
import kotlin.math.abs

class HomeSlideBannerView : HorizontalScrollableHost, HomeTopItemListener {
    var viewLifecycleOwner: LifecycleOwner? = null
    /**
     * Inflates and attaches the layout while properties initialize, so viewPager is already usable
     * in the constructor body.
     */
    private val binding: HomeSlideBannerBinding = HomeSlideBannerBinding.inflateBinding(LayoutInflater.from(context), this, /* attachToParent = */true)
    private var autoScrollTask: AutoScrollTask? = null
    private val pageChangeCallback: PageChangeListener = PageChangeListener()
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val lifecycleObserver: LifecycleCallbacks = LifecycleCallbacks()
    override var homeContentViewListener: HomeTopItemActionListener? = null
    private var banners: HomeBanners? = null
    private var recyclerView: RecyclerView? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val realWidth = resources.getDimensionPixelOffset(R.dimen.home_slide_banner_offset)
        // ViewPager2 hosts its pages in an internal RecyclerView as its first child.
        // updateHolderProgress uses it to map a page to its holder.
        recyclerView = viewPager.getChildAt(0) as? RecyclerView
        val transformer = CompositePageTransformer()
        // For each page, the transformers run in the order they were added: translate, then scale,
        // then fade.
        transformer.addTransformer { page, position ->
            translatePage(realWidth, page, position)
        }
        transformer.addTransformer { page, position ->
            scalePage(page, position)
        }
        transformer.addTransformer { page: View, position: Float ->
            updateHolderProgress(
                this@HomeSlideBannerView,
                page,
                position
            )
        }
        viewPager.setPageTransformer(transformer)
        // preload 3 pages from current.
        viewPager.setOffscreenPageLimit(3)
        viewPager.registerOnPageChangeCallback(pageChangeCallback)
    }

    override fun onItemSelected(homeTopItem: HomeTopItem) {
        // Checks equality, not identity. Rebinding equal banners only reschedules auto-scroll and
        // keeps the current page.
        if (banners == homeTopItem) {
            // restart auto scroll.
            startAutoScroll()
            return
        }
        banners = homeTopItem as HomeBanners
        val items = banner.banners
        if (viewPager.adapter == null) {
            val bannerItemListener = object : BannerItemView.OnBannerClickListener {
                override fun onBannerClick(position: Int) {
                    homeContentViewListener?.onItemClick(position, banner)
                }
            }
            viewPager.adapter = BannerAdapter(items, bannerItemListener)
        } else {
            val adapter = viewPager.adapter as BannerAdapter
            adapter.items = items
            adapter.notifyDataSetChanged()
        }
        // ViewPager2 does not allow setCurrentItem while a fake drag is running, so any fake drag
        // is ended first.
        if (viewPager.isFakeDragging) {
            viewPager.endFakeDrag()
        }
        // start from the center position
        if (items.isEmpty()) return
        // Rounds the middle of the Int range down to a multiple of the list size, so the start
        // page maps to banner 0. With 5 banners, 1073741823 minus 1073741823 % 5, which is 3,
        // gives 1073741820.
        val currentInitialPosition = Int.MAX_VALUE / 2 - Int.MAX_VALUE / 2 % items.size
        // Jumps without animation. If the page changes, onPageSelected reports the banner and
        // schedules auto-scroll.
        viewPager.setCurrentItem(currentInitialPosition, false)
    }

    private val viewPager: ViewPager2 get() = binding.bannerPager
    private val banner: HomeBanners get() = banners!!

    class AutoScrollTask(viewPager: ViewPager2) : Runnable {
        /**
         * A weak reference keeps a queued task from holding on to the pager.
         */
        private val viewPager = WeakReference(viewPager)
        override fun run() {
            val v = viewPager.get()
            if (v != null) {
                // Advances one page over 300 ms. The task never reposts itself; startAutoScroll
                // queues the next one when PageChangeListener.onPageSelected runs.
                val nextPage = v.currentItem + 1
                v.setCurrentItemWithDuration(nextPage, 300L)
            }
        }
    }

    private fun getRealPosition(position: Int): Int {
        // Turns a pager position into a banner index; for example, 1073741822 with 5 banners gives
        // 2.
        return position % (viewPager.adapter as BannerAdapter).items.size
    }

    fun startAutoScroll() {
        // Schedules only while the owner is resumed. With no owner set, auto-scroll never starts.
        if (viewLifecycleOwner?.lifecycle?.currentState != Lifecycle.State.RESUMED) {
            return
        }
        // Any pending task is removed before a new one is posted, so one task at most is queued
        // through this field and the 4 s delay restarts each time.
        autoScrollTask?.let(handler::removeCallbacks)
        autoScrollTask = null
        autoScrollTask = AutoScrollTask(viewPager).also { handler.postDelayed(it, 4000L) }
    }

    fun stopAutoScroll() {
        autoScrollTask?.let(handler::removeCallbacks)
        autoScrollTask = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing and re-adding makes the lifecycle replay its events up to the current state.
        // Attaching while resumed therefore calls onResume, which starts auto-scroll.
        viewLifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        viewLifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels the pending step so the main-thread handler keeps no task for this detached
        // view.
        stopAutoScroll()
        viewLifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    private inner class PageChangeListener : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // Every page change, manual or automatic, schedules the next step 4 s later.
            startAutoScroll()
            // Reports the banner index, not the raw pager position.
            homeContentViewListener?.onItemShown(getRealPosition(position), banner)
        }
    }

    private inner class LifecycleCallbacks : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            startAutoScroll()
        }

        override fun onPause(owner: LifecycleOwner) {
            stopAutoScroll()
        }
    }

    companion object {
        /**
         * Translate position, so that right side of rightPage equal with left side of leftPage (vice versa) and until its covered by other page.
         */
        private fun translatePage(realWidth: Int, page: View, position: Float) {
            // With realWidth 10, a page at position 1 shifts 20 px left toward the center, while
            // the page at position 0 stays where it is.
            val translationX = -position * (2 * realWidth)
            page.translationX = translationX
        }

        /**
         * Scales the page down by a sixth of its distance from the center position.
         */
        private fun scalePage(page: View, position: Float) {
            // The center page keeps scale 1, and a neighbor at ±1 shrinks to 5/6, about 0.83.
            val r = 1 - abs(position) / 6
            page.scaleX = r
            page.scaleY = r
        }

        /**
         * Fades the banner content as the page moves away from the center position.
         */
        private fun updateHolderProgress(v: HomeSlideBannerView, page: View, position: Float) {
            // Does nothing when the internal RecyclerView was not found or the page's holder is
            // not a BannerViewHolder.
            val holder = v.recyclerView?.getChildViewHolder(page) as? BannerViewHolder ?: return
            // Alpha is 1 at the center and 0.5 at ±0.5, and it is clamped to 0 from ±1 outward.
            holder.setContentAlpha(0f.coerceAtLeast(1 - abs(position)))
        }
    }
}
