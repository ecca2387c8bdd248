/*
 * Shows the home top list in a RecyclerView by mapping each HomeTopItem subtype to a view type and
 * building a matching holder. Banners and live followers get Compose-based holders, while titles,
 * stories and nested items get HomeItemViewHolder around a custom view. Holder and view events
 * flow back to one Listener, most of them through a single ContentViewListener whose shared
 * cooldown guard gates clicks. The public items list is read by position in both getItemViewType
 * and onBindViewHolder, so both must see the same list.
 */
package feature.home.top

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.story.StoryViewController
import app.util3.CooldownFlag
import home.top.viewholder.HomeTopItemActionListener
import home.top.viewholder.HomeTopItemListener
import jp.obtarel.showroom.data.source.remote.net.value.HomeBanners
import jp.obtarel.showroom.data.source.remote.net.value.HomeNestedItems
import jp.obtarel.showroom.data.source.remote.net.value.HomeNotices
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLiveFollowers
import jp.obtarel.showroom.data.source.remote.net.value.HomeOnLives
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.data.source.remote.net.value.HomeTitle
import jp.obtarel.showroom.data.source.remote.net.value.HomeTodayPickups
import jp.obtarel.showroom.data.source.remote.net.value.HomeTopItem
import jp.obtarel.showroom.data.source.remote.net.value.HomeVideoThumbnails
import jp.obtarel.showroom.feature.home.top.view.HomeContentsView
import jp.obtarel.showroom.feature.home.top.view.HomeHorizontalItemsView
import jp.obtarel.showroom.feature.home.top.view.HomeStoryView
import jp.obtarel.showroom.feature.home.top.view.HomeTitleView

internal class HomeContentsAdapter(
    items: List<HomeTopItem>,
    private val listener: Listener,
    private val storyViewController: StoryViewController,
    private val viewLifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HomeContentsView.SpanSizeProvider {
    /**
     * getItemViewType chooses these constants and onCreateViewHolder switches on them.
     * VIEW_TYPE_UNKNOWN yields a holder around a plain View that binding leaves empty.
     */
    companion object {
        private const val VIEW_TYPE_BANNER = 0
        private const val VIEW_TYPE_TITLE = 1
        private const val VIEW_TYPE_NESTED_ITEMS = 2
        private const val VIEW_TYPE_STORY = 3
        private const val VIEW_TYPE_MANAGED_FOLLOWS = 4
        private const val VIEW_TYPE_UNKNOWN = -1
    }


    /**
     * [HomeTopItemActionListener] の実装クラス。
     * クリックイベントの連続発射を抑制する。
     */
    private inner class ContentViewListener : HomeTopItemActionListener {
        /**
         * One guard is shared by onItemClick, onItemMoreClick and onItemShown, so once any of them
         * starts the cooldown, the others return early until isReady() is true again. onTitleClick
         * and onItemFollowClick never check it.
         */
        val impressionGuard = CooldownFlag()

        override fun onTitleClick(position: Int, item: HomeTitle) {
            if (position < 0) return

            listener.onTitleImpression(position, item)
        }

        override fun onItemClick(position: Int, item: HomeTopItem) {
            // The check runs before startCooldown, so a tap arriving while the guard is not ready
            // is discarded rather than queued. For example, a banner tap reaches
            // listener.onBannerClick only if isReady() is true at that moment.
            if (!impressionGuard.isReady()) return
            impressionGuard.startCooldown()

            // Only these six subtypes are forwarded. Any other item still uses up the cooldown
            // started above but reaches no callback.
            when (item) {
                is HomeBanners -> listener.onBannerClick(position, item)
                is HomeTitle -> listener.onTitleClick(item)
                is HomeNotices -> listener.onNoticesClick(position, item)
                is HomeOnLives -> listener.onLiveClick(position, item)
                is HomeVideoThumbnails -> listener.onVideoThumbnailClick(position, item)
                is HomeTodayPickups -> listener.onTodayPickupClick(position, item)
                else -> {
                    // Nop
                }
            }
        }

        override fun onItemMoreClick(position: Int, item: HomeTopItem) {
            if (!impressionGuard.isReady()) return
            impressionGuard.startCooldown()

            when (item) {
                is HomeTitle -> listener.onTitleMoreClick(item)
                else -> {
                    // Nop
                }
            }
        }

        override fun onItemFollowClick(position: Int, item: HomeTopItem) {
            when (item) {
                is HomeBanners -> listener.onBannerImpression(position, item)
                is HomeOnLives -> listener.onLiveImpression(position, item)
                is HomeNotices -> listener.onNoticesImpression(position, item)
                is HomeVideoThumbnails -> listener.onVideoThumbnailImpression(position, item)
                is HomeTodayPickups -> listener.onTodayPickupImpression(position, item)
                else -> {
                    // Nop
                }
            }
        }

        override fun onItemShown(position: Int, item: HomeTopItem) {
            if (!impressionGuard.isReady()) return
            impressionGuard.startCooldown()

            // Only a HomeTitle reaches the listener. Other items return after the cooldown has
            // already been started.
            when (item) {
                is HomeTitle -> listener.onTitleHeaderClick(item)
                else -> return
            }
        }
    }

    /**
     * Replacing this list does not notify the adapter by itself. The casts in onBindViewHolder
     * depend on the item at a position having the same type as when its holder's view type was
     * chosen.
     */
    var items: List<HomeTopItem> = items
    /**
     * It is created once per adapter, so every holder shares it and its cooldown guard.
     */
    private val contentViewListener = ContentViewListener()

    interface Listener {
        fun onBannerClick(itemPosition: Int, banners: HomeBanners)

        fun onBannerImpression(itemPosition: Int, banners: HomeBanners)

        fun onTitleClick(title: HomeTitle)

        fun onTitleImpression(itemPosition: Int, title: HomeTitle)

        fun onTitleHeaderClick(title: HomeTitle)

        fun onTitleMoreClick(title: HomeTitle)

        fun onNoticesClick(itemPosition: Int, notices: HomeNotices)

        fun onNoticesImpression(itemPosition: Int, notices: HomeNotices)

        fun onLiveClick(itemPosition: Int, onlives: HomeOnLives)

        fun onLiveImpression(itemPosition: Int, onlives: HomeOnLives)

        fun onVideoThumbnailClick(itemPosition: Int, videoThumbnails: HomeVideoThumbnails)

        fun onVideoThumbnailImpression(itemPosition: Int, videoThumbnails: HomeVideoThumbnails)

        fun onTodayPickupClick(itemPosition: Int, todayPickups: HomeTodayPickups)

        fun onTodayPickupImpression(itemPosition: Int, todayPickups: HomeTodayPickups)

        fun onFollowersClick(itemPosition: Int, followers: HomeOnLiveFollowers)

        fun onRetry()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // Subtypes are tested in order and the first match wins. An item matching none of them
        // gets VIEW_TYPE_UNKNOWN and later an empty plain View.
        val type = when (items[position]) {
            is HomeBanners -> VIEW_TYPE_BANNER
            is HomeTitle -> VIEW_TYPE_TITLE
            is HomeStories -> VIEW_TYPE_STORY
            is HomeNestedItems -> VIEW_TYPE_NESTED_ITEMS
            is HomeOnLiveFollowers -> VIEW_TYPE_MANAGED_FOLLOWS
            else -> VIEW_TYPE_UNKNOWN
        }
        return type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below hold because onCreateViewHolder builds a HomeBannerViewHolder for
        // VIEW_TYPE_BANNER and a HomeFollowersViewHolder for VIEW_TYPE_MANAGED_FOLLOWS. Any other
        // holder type falls through without binding.
        when (holder) {
            is HomeItemViewHolder -> {
                // Holders are reused across positions, so both the item and the title view's
                // position tag are rewritten on every bind. Holders whose view is not a
                // HomeTopItemListener skip the call.
                holder.homeContentView?.onItemSelected(items[position])
                (holder.homeContentView as? HomeTitleView?)?.setTag(position)
            }
            is HomeBannerViewHolder ->
                holder.bind(items[position] as HomeBanners)
            is HomeFollowersViewHolder ->
                holder.bind(items[position] as HomeOnLiveFollowers)
        }
    }

    override fun getSpanSize(position: Int): Int {
        return 0
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The trailing apply hands contentViewListener to each created itemView that implements
        // HomeTopItemListener. ComposeView and plain View holders get nothing from it, which is
        // why the Compose holders are wired through their own setters.
        return when (viewType) {
            VIEW_TYPE_BANNER ->
                HomeBannerViewHolder(ComposeView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }).apply {
                    // A banner tap goes from HomeBannerViewHolder to
                    // ContentViewListener.onItemClick, then through the cooldown check, and ends
                    // in Listener.onBannerClick with the tapped position and the whole HomeBanners
                    // item.
                    setBannerClickListener { position, banners -> contentViewListener.onItemClick(position, banners) }
                    // Impressions go through ContentViewListener.onItemFollowClick instead. It has
                    // no cooldown, so every reported banner position reaches
                    // Listener.onBannerImpression.
                    setBannerImpressionListener { position, banners -> contentViewListener.onItemFollowClick(position, banners) }
                }
            VIEW_TYPE_STORY -> {
                // The story view comes from storyViewController rather than being built here,
                // which is why onDetachedFromRecyclerView removes it from its parent.
                HomeItemViewHolder(
                    HomeStoryView(parent.context, storyView = storyViewController.getStoryView())
                )
            }
            VIEW_TYPE_NESTED_ITEMS -> HomeItemViewHolder(HomeHorizontalItemsView(parent.context).apply {
                // This is set inside apply, before the holder is returned or bound, so the view
                // has its lifecycle owner before it is first attached.
                this.viewLifecycleOwner = this@HomeContentsAdapter.viewLifecycleOwner
                layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            })
            VIEW_TYPE_TITLE ->
                HomeItemViewHolder(HomeTitleView(parent.context))
            VIEW_TYPE_MANAGED_FOLLOWS ->
                HomeFollowersViewHolder(ComposeView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        RecyclerView.LayoutParams.WRAP_CONTENT
                    )
                }).apply {
                    // Follower taps call the Listener directly, bypassing ContentViewListener and
                    // its cooldown.
                    setFollowersListener { position, followers -> listener.onFollowersClick(position, followers) }
                    retryAction = { listener.onRetry() }
                }
            else ->
                HomeItemViewHolder(
                    View(parent.context)
                )
        }.apply {
            (this.itemView as? HomeTopItemListener)?.homeContentViewListener = contentViewListener
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Removing the story view from whatever parent currently holds it leaves it free to be
        // added to a new parent later, because Android rejects adding a view that already has one.
        val view = storyViewController.getStoryView()
        (view?.parent as? ViewGroup?)?.removeView(view)
    }
}
