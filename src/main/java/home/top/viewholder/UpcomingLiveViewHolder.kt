/*
 * Inflates a home on-live item layout and fills it from an UpcomingLive: name, new-days label,
 * liver badge icon, start time, follow icon and images loaded with Coil. The class is not a
 * RecyclerView.ViewHolder, and callers place getRoot themselves. Clicks read the stored item
 * through getItem, so bind must run before any click reaches a listener; with no listener set,
 * clicks do nothing. The holder keeps its thumbnail and blurred-background requests so the next
 * bind can cancel them before loading new images.
 */
package home.top.viewholder

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.databinding.HomeOnliveItemBinding

import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.UpcomingLive
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge

import image.BlurTransform
import coil.Coil

class UpcomingLiveViewHolder(layoutInflater: LayoutInflater, container: ViewGroup) {
    /**
     * The container is not attached to; it only supplies the layout params for the inflated root.
     */
    private val binding =
        HomeOnliveItemBinding.inflate(layoutInflater, container, false)
    
    /**
     * ItemViewのroot
     */
    private val root: View = binding.root

    /**
     * Stays -1 until the first bind, and is passed to the listener as stored.
     */
    private var position = -1
    private var listener: UpcomingLiveListener? = null
    private var item: UpcomingLive? = null
    /**
     * Both requests are disposed at the start of each bind; the background request is set only
     * after a thumbnail has loaded.
     */
    private var thumbnailRequest: Disposable? = null
    private var backgroundRequest: Disposable? = null

    init {
        binding.infoLayout.let {
            // Width becomes MATCH_PARENT only when infoLayout's params are
            // RecyclerView.LayoutParams; otherwise the as? cast yields null and nothing changes.
            val params = it.layoutParams as? RecyclerView.LayoutParams
            params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        binding.cardView.setOnClickListener {
            handleItemClick(it)
        }
        binding.likeButton.setOnClickListener {
            handleFollowClick(it)
        }
        binding.shareButton.setOnClickListener {
            handleMoreClick(it)
        }
    }

    /**
     * Clicks report the position and item saved by the last bind.
     */
    private fun handleItemClick(view: View) {
        listener?.onItemClick(position, getItem())
    }

    private fun handleFollowClick(view: View) {
        listener?.onFollowClick(position, getItem())
    }

    private fun handleMoreClick(view: View) {
        listener?.onMoreClick(position, getItem())
    }

    fun getContext(): Context = binding.root.context

    /**
     * Throws NullPointerException until bind has stored an item.
     */
    fun getItem(): UpcomingLive = item!!

    fun bind(item: UpcomingLive, position: Int) {
        this.position = position
        this.item = item

        binding.nameText.visibility = View.GONE

        bindNewDaysLabel(item)

        // Disposing first stops a previous item's request from finishing later and drawing into
        // these views.
        thumbnailRequest?.dispose()
        thumbnailRequest = null
        backgroundRequest?.dispose()
        backgroundRequest = null
        // Cleared before any load, so a failed or missing image leaves no earlier item's picture.
        binding.thumbnailImage.setImageDrawable(null)
        binding.backgroundImage.setImageDrawable(null)

        val imageSquare = item.imageSquare
        // The square image wins: it loads straight into roomImageSquare, while the thumbnail frame
        // and background are hidden but still take up space (INVISIBLE).
        if (!imageSquare.isNullOrEmpty()) {
            // 正方形画像がある場合: 正方形画像を表示
            binding.roomImageSquare.visibility = View.VISIBLE
            binding.backgroundImage.visibility = View.INVISIBLE
            binding.thumbnailFrame.visibility = View.INVISIBLE
            val rawUrl = item.imageSquare
            Coil.imageLoader(binding.roomImageSquare.context).enqueue(
                ImageRequest.Builder(binding.roomImageSquare.context)
                    .data(rawUrl)
                    .target(binding.roomImageSquare)
                    .build()
            )
        } else {
            // 正方形画像がない場合: サムネイル画像とぼかした背景画像を表示
            val imageUrl = item.image
            
            // Without a square image, the plain image drives both the thumbnail and the
            // background. With no image at all, both stay visible but empty, since they were
            // cleared above.
            if (!imageUrl.isNullOrEmpty()) {
                binding.roomImageSquare.visibility = View.GONE
                binding.thumbnailFrame.visibility = View.VISIBLE
                binding.backgroundImage.visibility = View.VISIBLE
                val request = ImageRequest.Builder(binding.root.context)
                    .data(item.image)
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {}
                        override fun onSuccess(result: Drawable) {
                            binding.thumbnailImage.setImageDrawable(result)
                            // Requests the same URL again with BlurTransform(10f), storing the
                            // request so the next bind can dispose of it.
                            backgroundRequest = Coil.imageLoader(binding.backgroundImage.context).enqueue(
                                ImageRequest.Builder(binding.backgroundImage.context)
                                    .data(item.image)
                                    .target(binding.backgroundImage)
                                    .apply {
                                        transformations(BlurTransform(10f))
                                    }
                                    .build()
                            )
                        }
                        override fun onError(error: Drawable?) {}
                    })
                    .build()
                thumbnailRequest = Coil.imageLoader(binding.root.context).enqueue(request)
            } else {
                binding.roomImageSquare.visibility = View.GONE
                binding.thumbnailFrame.visibility = View.VISIBLE
                binding.backgroundImage.visibility = View.VISIBLE
            }
        }

        // Count and subtitle are always hidden here; only the main name is shown.
        binding.countText.visibility = View.GONE
        binding.subtitleText.visibility = View.GONE
        binding.roomName.text = item.mainName

        // --- Bind liver_badge icon in thumbnailIcon ---
        val iconRes = when (item.liverBadge) {
            LiverBadge.OFFICIAL -> R.drawable.ic_official
            LiverBadge.SALON -> R.drawable.ic_salon
            LiverBadge.NONE -> null
        }
        if (iconRes != null) {
            binding.thumbnailIcon.setImageResource(iconRes)
            binding.thumbnailIcon.visibility = View.VISIBLE
        } else {
            binding.thumbnailIcon.visibility = View.GONE
        }

        run {
            val context = binding.root.context
            // Seconds are turned into the milliseconds DateUtils expects, for example 90 becomes
            // 90000.
            val startAtMillis = item.nextLiveStartAt * 1000

            // Formats a numeric date and 24-hour time without the year, in the device's locale and
            // time zone.
            val flags =
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_NO_YEAR or
                    DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_24HOUR

            val formattedDate =
                DateUtils.formatDateTime(context, startAtMillis, flags)

            val text = context.getString(
                R.string.L_UPCOMING_LIVE_START_TIME_PLACEHOLDER,
                formattedDate
            )

            binding.footerTextRight.text = text
            binding.footerTextRight.visibility = View.VISIBLE
        }

        binding.likeButton.visibility = View.VISIBLE
        // The icon reflects isFollow as of bind; a follow click only notifies the listener and
        // does not change it here.
        binding.likeButton.setImageResource(if (item.isFollow) R.drawable.ic_follow_on else R.drawable.ic_follow_off)
        binding.shareButton.visibility = View.VISIBLE

        // Runs pending data-binding updates now rather than on the next frame.
        binding.executePendingBindings()
    }

    fun getRoot(): View = root

    fun setListener(listener: UpcomingLiveListener?) {
        this.listener = listener
    }

    /**
     * Every callback receives the position and item saved by the last bind.
     */
    interface UpcomingLiveListener {
        fun onItemClick(position: Int, item: UpcomingLive)
        fun onMoreClick(position: Int, item: UpcomingLive)
        fun onFollowClick(position: Int, item: UpcomingLive)
    }

    /**
     * Bind new days label to status text.
     */
    private fun bindNewDaysLabel(item: UpcomingLive) {
        // Logs the room id and label at debug level on every bind.
        android.util.Log.d(
            "NewDayLabelDebug",
            "Upcoming roomId=${item.roomId} newDaysCountLabel='${item.newDaysCountLabel}'"
        )
        // A label that is empty or only whitespace hides statusText; any other label is shown as
        // is.
        if (item.newDaysCountLabel.isBlank()) {
            binding.statusText.visibility = View.GONE
            return
        }

        binding.statusText.text = item.newDaysCountLabel
        binding.statusText.visibility = View.VISIBLE
    }
}
