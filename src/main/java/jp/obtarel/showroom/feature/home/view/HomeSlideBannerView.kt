/*
 * Shows HomeBanners as an endlessly paging, auto-advancing carousel on a ViewPager2. Pages use a
 * large virtual range, which toRealPosition folds back onto banner indices, and bind starts near
 * the middle of that range. Three page transformers shift, shrink and fade the neighbouring pages.
 * Auto-scroll is a single pending runnable on the main handler. It is armed on each page selection
 * and on lifecycle resume, and removed on pause or detach.
 */
package jp.obtarel.showroom.feature.home.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.main.core.databinding.ViewHomeSlidebannerBinding
import app.main.core.extension.setCurrentItemWithDuration
import app.main.core.feature.home.view.HomeContentView
import app.main.core.feature.home.view.HomeContentViewListener
import app.main.core.feature.home.view.HomeSlideBannerAdapter
import app.main.core.feature.home.view.HomeSlideBannerItem
import app.main.core.feature.home.view.HomeSlideBannerViewHolder
import java.lang.ref.WeakReference
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.view.HorizontalScrollableHost
import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners
import jp.obtarel.showroom.data.source.remote.net.value.HomeItem
import kotlin.math.abs

class HomeSlideBannerView(
    context: Context,
    attrs: AttributeSet? = null
) : HorizontalScrollableHost(context, attrs), HomeContentView {

    private val binding = ViewHomeSlidebannerBinding.inflate(LayoutInflater.from(context), this, true)
    private val pageChangeCallback = PageChangeCallback()
    private val handler = Handler(Looper.getMainLooper())
    private val lifecycleObserver = SlideBannerLifecycleObserver()

    private var recycler: RecyclerView? = null
    private var banners: HomeBanners? = null
    private var autoScrollTask: AutoScrollRunnable? = null
    private var contentViewListener: HomeContentViewListener? = null
    private var lifecycleOwner: LifecycleOwner? = null

    private fun getViewPager(): ViewPager2 = binding.viewPager

    private fun getBanner(): HomeBanners = banners!!

    override var homeContentViewListener: HomeContentViewListener?
        get() = contentViewListener
        set(value) {
            contentViewListener = value
        }

    fun getViewLifecycleOwner(): LifecycleOwner? = lifecycleOwner

    fun setViewLifecycleOwner(r: LifecycleOwner?) {
        lifecycleOwner = r
    }

    init {
        val slideBannerOffset = resources.getDimensionPixelOffset(R.dimen.home_slide_banner_offset)
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0. The alpha transformer
        // needs that RecyclerView to find each page's view holder.
        recycler = (getViewPager().getChildAt(0) as? RecyclerView)
        getViewPager().apply {
            val compositePageTransformer = CompositePageTransformer().apply {
                // Shifts each page toward the centre by twice the offset for every page of
                // distance. With a 20px offset, the page at position 1 moves 40px left.
                addTransformer(ViewPager2.PageTransformer { page, position ->
                    page.translationX = -(position * (slideBannerOffset * 2))
                })
                addTransformer(ScaleTransformer)
                // Fades pages by their distance from the centre. Position 0.5 gives alpha 0.5, and
                // a page one or more pages away is fully transparent.
                addTransformer(ViewPager2.PageTransformer { page, position ->
                    (recycler?.getChildViewHolder(page) as? HomeSlideBannerViewHolder)?.updateAlpha(0f.coerceAtLeast(1 - abs(position)))
                })
            }
            setPageTransformer(compositePageTransformer)
            // Keeps three pages on each side laid out, so the transformers have the neighbours to
            // draw.
            offscreenPageLimit = 3
            registerOnPageChangeCallback(pageChangeCallback)
        }
    }

    override fun bind(homeItem: HomeItem) {
        // Binding the same banners again keeps the current page and only re-arms auto-scroll.
        if (banners == homeItem) {
            scheduleAutoScroll()
            return
        }
        banners = homeItem as HomeBanners
        val bannerDetails = getBanner().banners

        if (getViewPager().adapter == null) {
            val adapter = HomeSlideBannerAdapter(bannerDetails, object : HomeSlideBannerItem.ClickListener {
                override fun onClick(position: Int) {
                    contentViewListener?.onItemClick(position, getBanner())
                }
            })
            getViewPager().adapter = adapter
        } else {
            (getViewPager().adapter as HomeSlideBannerAdapter).apply {
                items = bannerDetails
                notifyDataSetChanged()
            }
        }
        if (getViewPager().isFakeDragging) {
            getViewPager().endFakeDrag()
        }
        if (bannerDetails.isEmpty()) return
        // Start near the middle of the virtual page range, on the first banner
        val position = (Int.MAX_VALUE / 2).let {
            // Rounds down to a multiple of the banner count, so the page maps to banner 0. With 4
            // banners, 1073741823 becomes 1073741820.
            it - it % bannerDetails.size
        }
        // The jump is not animated. The page change still reaches onPageSelected, which reports
        // banner 0 as shown and arms auto-scroll.
        getViewPager().setCurrentItem(position, false)
    }

    // Maps a virtual page position to the index of its banner
    fun toRealPosition(position: Int): Int {
        val adapter = (getViewPager().adapter as HomeSlideBannerAdapter)
        // With 4 banners, virtual page 1073741822 maps to banner 2. The adapter must hold at least
        // one banner.
        return position % adapter.items.size
    }

    fun scheduleAutoScroll() {
        val state = lifecycleOwner?.lifecycle?.currentState
        // Arms only while the owner is resumed. With no owner set, the state is null and nothing
        // is scheduled.
        if (state != Lifecycle.State.RESUMED) {
            return
        }
        // Removing the pending runnable first keeps at most one in the queue. Repeated page
        // selections therefore restart the 4-second wait instead of stacking advances.
        autoScrollTask?.let { handler.removeCallbacks(it) }
        autoScrollTask = null

        val newAutoScrollRunnable = AutoScrollRunnable(getViewPager())
        autoScrollTask = newAutoScrollRunnable
        newAutoScrollRunnable.let {
            handler.postDelayed(it, AUTO_SCROLL_INTERVAL)
        }
    }

    fun cancelAutoScroll() {
        autoScrollTask?.let { handler.removeCallbacks(it) }
        autoScrollTask = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before adding prevents a second registration when the view is attached again.
        // An observer added to a resumed owner is brought up to that state and gets onResume,
        // which arms auto-scroll.
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
        lifecycleOwner?.lifecycle?.addObserver(lifecycleObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoScroll()
        lifecycleOwner?.lifecycle?.removeObserver(lifecycleObserver)
    }

    inner class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {
            // Every selection, including one made by the runnable, re-arms the timer. This keeps
            // the carousel moving, because the runnable does not post itself again.
            scheduleAutoScroll()

            val realPosition = toRealPosition(position)
            contentViewListener?.onItemShown(realPosition, getBanner())
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    inner class AutoScrollRunnable(viewPager: ViewPager2) : Runnable {
        private val viewPagerReference = WeakReference<ViewPager2>(viewPager)
        override fun run() {
            // Does nothing once the pager has been garbage-collected.
            val viewPager = viewPagerReference.get() ?: return
            // Advances one virtual page with a 300 ms scroll. That triggers onPageSelected and the
            // next 4-second wait.
            viewPager.setCurrentItemWithDuration(viewPager.getCurrentItem() + 1, 300L)
        }
    }

    inner class SlideBannerLifecycleObserver : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            scheduleAutoScroll()
        }

        override fun onPause(owner: LifecycleOwner) {
            cancelAutoScroll()
        }
    }

    companion object {
        const val AUTO_SCROLL_INTERVAL: Long = 4000
    }
}
