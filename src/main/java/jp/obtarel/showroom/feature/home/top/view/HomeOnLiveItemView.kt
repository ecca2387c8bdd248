/*
 * Binds one live room into a home list card: bind fills the thumbnail, frame animation, badges,
 * ranking, labels, telop and accessibility text from an OnLiveRoom, and records the room and
 * position for the click listener. Branches set visibility both ways because the same view is
 * rebound for other rooms. On the home screen bind also starts a lifecycle-bound collection of the
 * playback state, cancelling the previous one, and updatePreview shows the overlay and pauses or
 * resumes the frame animation when the playing room matches the bound one.
 */
package jp.obtarel.showroom.feature.home.top.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.target.Target
import dagger.hilt.android.EntryPointAccessors
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import jp.obtarel.showroom.feature.room.collaboration.menu.contract.LiverBadge
import app.repository.PlaybackState
import app.databinding.HomeOnliveItemBinding
import app.onlive.followers.StyleProvider
import app.util3.DateTimeUtils
import app.ui.ext.dpToPx
import coil.transform.RoundedCornersTransformation
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class HomeOnLiveItemView(
    layoutInflater: LayoutInflater,
    container: ViewGroup,
    isFixedSize: Boolean,
) {

    interface OnItemClickListener {
        fun onItemClick(position: Int, item: OnLiveRoom)
    }

    private val binding = HomeOnliveItemBinding.inflate(layoutInflater, container, false)
    /**
     * Last bound room; read by the click handler through getRoom and by updatePreview to match the
     * playing room id.
     */
    private var room: OnLiveRoom? = null
    val context: Context
        get() = binding.root.context
    val rootView: View = binding.root
    val roomNameView: AppCompatTextView
        get() = binding.roomName
    var position = RecyclerView.NO_POSITION
    var listener: OnItemClickListener? = null
    /**
     * Collection started by the latest home-screen bind, kept so the next bind can cancel it
     * first.
     */
    private var job: Job? = null

    init {
        // When the card is not fixed-size the info layout is stretched to the parent's width, but
        // only if its params are RecyclerView.LayoutParams; otherwise the cast yields null and
        // nothing changes.
        if (!isFixedSize) {
            binding.infoLayout.layoutParams
                .let { it as? RecyclerView.LayoutParams }?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Reports the last bound position and room, so bind must run before the card can be
        // clicked, as getRoom asserts a room is set.
        binding.cardView.setOnClickListener {
            listener?.onItemClick(position, getRoom())
        }
        binding.frameImage.apply {
            // animation init
            setCacheComposition(true)
            setUseCompositionFrameRate(true)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun bind(
        item: OnLiveRoom,
        position: Int,
        viewLifecycleOwner: LifecycleOwner?,
        isHomeScreen: Boolean = true,
        isLantaViaInvisible: Boolean = false
    ) {
        this.position = position
        this.room = item

        // Image precedence: a square image hides the thumbnail frame and background; otherwise the
        // regular image fills both; with neither, the frame and background are shown but nothing
        // new is loaded.
        when {
            item.imageSquare.isNotEmpty() -> binding.apply {
                roomImageSquare.isVisible = true
                backgroundImage.isInvisible = true
                thumbnailFrame.isGone = true
                roomImageSquare.load(item.imageSquare)
            }
            item.image.isNotEmpty() -> binding.apply {
                roomImageSquare.isGone = true
                thumbnailFrame.isVisible = true
                backgroundImage.isVisible = true
                // The thumbnail is set from the loaded drawable, and only on success is the same
                // URL loaded into the background with 10-pixel rounded corners; a failed load
                // leaves both untouched.
                val request = ImageRequest.Builder(context)
                    .data(item.image)
                    .target(object : Target {
                        override fun onStart(placeholder: Drawable?) {}
                        override fun onSuccess(result: Drawable) {
                            binding.thumbnailImage.setImageDrawable(result)
                            binding.backgroundImage.load(item.image) {
                                transformations(RoundedCornersTransformation(10f))
                            }
                        }

                        override fun onError(error: Drawable?) {}
                    }).build()
                context.imageLoader.enqueue(request)
            }
            else -> binding.apply {
                roomImageSquare.isGone = true
                thumbnailFrame.isVisible = true
                backgroundImage.isVisible = true
            }
        }

        when {
            // A Lottie URL takes precedence over a static frame image; progress is capped at 0.99,
            // and playback starts only if not already animating, so rebinding does not restart it.
            item.frameLottieUrl.isNotEmpty() -> binding.apply {
                frameImage.isVisible = true
                frameImage.setAnimationFromUrl(item.frameLottieUrl)
                frameImage.setMaxProgress(0.99F)
                if (frameImage.isAnimating.not()) {
                    frameImage.playAnimation()
                }
            }
            item.frameImageUrl.isNotEmpty() -> binding.apply {
                frameImage.isVisible = true
                frameImage.load(item.frameImageUrl)
            }
            else -> binding.frameImage.isGone = true
        }
        if (item.badgeList.isNotEmpty()) {
            binding.footerLayout.apply {
                // Cleared on every bind so badges of a previously bound room do not remain in the
                // recycled footer.
                removeAllViews()
                visibility = View.VISIBLE
            }
            item.badgeList.forEach { badge ->
                val imageView = AppCompatImageView(context)
                    .apply {
                        // Each badge is a square whose dp size comes from its type, converted to
                        // pixels; bottom gravity lines up badges of different sizes.
                        val size = badge.badgeType.size.dpToPx()
                        layoutParams = LinearLayout.LayoutParams(size, size).apply {
                            gravity = Gravity.BOTTOM
                        }
                    }
                imageView.load(badge.imageUrl)
                binding.footerLayout.addView(imageView)
            }
        } else binding.footerLayout.isGone = true

        // Ranks 1 to 3 show the number plus an ordinal string, 4 to 9 the number alone, and 10 or
        // more only the top-X string; rank 12 gives L_TOP_X with "12" and an empty viewerText. A
        // rank of 0 or less clears all three texts.
        if (item.genreRankinRank > 0) {
            val rank = item.genreRankinRank
            binding.viewerText.text = rank.toString()
            binding.genreNameText.text = item.genreName
            binding.durationText.text = when (rank) {
                1 -> context.getString(R.string.L_FIRST)
                2 -> context.getString(R.string.L_SECOND)
                3 -> context.getString(R.string.L_THIRD)
                else -> ""
            }
            if (rank >= 10) {
                binding.durationText.text =
                    context.getString(R.string.L_TOP_X, rank.toString())
                binding.viewerText.text = ""
            }
        } else {
            binding.viewerText.text = ""
            binding.durationText.text = ""
            binding.genreNameText.text = ""
        }
        // Beginner (type 5) is checked before discovery (type 4); any other type hides the label,
        // and both branches reset text, background and start icon.
        val isBeginner = item.live_type == 5
        val isDiscovery = item.live_type == 4
        when {
            isBeginner -> binding.nameText.apply {
                isVisible = true
                text = this@HomeOnLiveItemView.context.getString(R.string.L_BEGINNERS)
                background = ContextCompat.getDrawable(
                    this@HomeOnLiveItemView.context, R.drawable.bg_onlive_item_beginner_label_beginner
                )
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(this@HomeOnLiveItemView.context, R.drawable.beginner_live_icon),
                    null, null, null
                )
            }
            isDiscovery -> binding.nameText.apply {
                isVisible = true
                text = this@HomeOnLiveItemView.context.getString(R.string.L_ONLIVE_DISCOVERY_LABEL)
                background = ContextCompat.getDrawable(
                    this@HomeOnLiveItemView.context, R.drawable.bg_onlive_item_beginner_label_notice
                )
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    ContextCompat.getDrawable(this@HomeOnLiveItemView.context, R.drawable.notice),
                    null, null, null
                )
            }
            else -> binding.nameText.isGone = true
        }
        binding.roomName.text = item.mainName
        binding.countText.text = item.viewNum.toString()
        val liverBadgeIcon = when (item.liverBadge) {
            LiverBadge.OFFICIAL -> R.drawable.ic_official
            LiverBadge.SALON -> R.drawable.ic_salon
            LiverBadge.NONE -> null
        }
        if (liverBadgeIcon != null) {
            binding.thumbnailIcon.setImageResource(liverBadgeIcon)
            binding.thumbnailIcon.isVisible = true
        } else {
            binding.thumbnailIcon.isGone = true
        }
        binding.countText.isVisible = item.premiumRoomType != 1
        // A startedAt of 0 hides the subtitle; otherwise the value is multiplied by 1000 before
        // formatting.
        if (item.startedAt != 0L) {
            binding.subtitleText.apply {
                text = this@HomeOnLiveItemView.context.getString(R.string.L_LIVE_STARTED_TIME_X,
                    DateTimeUtils.formatDateTime(item.startedAt * 1000L)
                )
                isVisible = true
            }
        } else binding.subtitleText.isGone = true

        bindEverydayLabel(item)
        bindNewDayLabel(item)
        bindTelop(item)

        // Cancelling the earlier job keeps a rebound view from collecting for two bindings.
        // Collection runs only while the owner is at least STARTED; with a null owner none starts
        // and only the immediate update below applies.
        if(isHomeScreen){
            this.job?.cancel()
            this.job = viewLifecycleOwner?.lifecycleScope?.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    previewViewModel.playbackState.collect {
                        updatePreview(it)
                    }
                }
            }
            // Applied at once so the overlay matches the current state before the collector first
            // runs.
            updatePreview(previewViewModel.playbackState.value)
        }

        binding.apply {
            // Spoken description joins room name, new-days label, viewer-count caption and count,
            // separated by commas.
            cardView.contentDescription = item.mainName + ", " + item.newDaysCountLabel + ", " + context.getString(R.string.L_NUMBER_OF_VIEWERS) + " " + item.viewNum
        }
        // Forces pending data-binding changes to apply now, so the card is complete when bind
        // returns.
        binding.executePendingBindings()
    }

    /**
     * Shows the title label only if at least one of the everyday or newly labels is non-blank.
     */
    private fun bindEverydayLabel(room: OnLiveRoom) {
        val isBlankOut =
            room.newlyLabel.isBlank() && room.everydayLiveLabel.isBlank()
        if (isBlankOut) {
            binding.titleText.isGone = true
            return
        }
        // The everyday label wins when both are set, but the background follows newlyLabel: for
        // everyday "A" and newly "B" the text is "A" on the secondary gradation.
        val label = room.everydayLiveLabel
            .takeIf { it.isBlank().not() } ?: room.newlyLabel
        val gradationId = if (room.newlyLabel.isNotBlank()) {
            R.drawable.bg_home_onlive_item_label_secondary_gradation
        } else {
            R.drawable.bg_home_onlive_item_label_gradation
        }
        binding.titleText.apply {
            background = ContextCompat.getDrawable(this@HomeOnLiveItemView.context, gradationId)
            text = label
            isVisible = true
        }
    }

    private fun bindNewDayLabel(room: OnLiveRoom) {
        // Logs the room id and all three label values on each bind.
        Log.d("NewDayLabelDebug", "OnLive roomId=${room.roomId} newDaysCountLabel='${room.newDaysCountLabel}' newlyLabel='${room.newlyLabel}' everydayLiveLabel='${room.everydayLiveLabel}'")
        if (room.newDaysCountLabel.isBlank()) {
            binding.statusText.isGone = true
        } else {
            binding.statusText.apply {
                text = room.newDaysCountLabel
                isVisible = true
            }
        }
    }

    private fun bindTelop(room: OnLiveRoom) {
        // Paid rooms return here, leaving the telop's background, padding, text and visibility as
        // they were.
        if (RoomType.isPaid(room.premiumRoomType)) return
        if (room.isKaraoke) {
            binding.footerTextLeft.background =
                ContextCompat.getDrawable(context, R.drawable.bg_home_onlive_item_telop_karaoke_gradation)
            // Karaoke rooms get their own gradient and separate start and end padding; other rooms
            // use one padding on both sides, and top and bottom padding are kept in both cases.
            context.resources.getDimensionPixelSize(R.dimen.home_onlive_item_telop_karaoke_start_padding).also { width ->
                context.resources.getDimensionPixelSize(R.dimen.home_onlive_item_telop_karaoke_end_padding).also { nextWidth ->
                    binding.footerTextLeft.setPadding(
                        width,
                        binding.footerTextLeft.paddingTop,
                        nextWidth,
                        binding.footerTextLeft.paddingBottom
                    )
                }
            }
        } else {
            binding.footerTextLeft.background =
                ContextCompat.getDrawable(context, R.drawable.bg_home_onlive_item_text)
            context.resources.getDimensionPixelSize(R.dimen.home_onlive_item_telop_padding).also { width ->
                binding.footerTextLeft.setPadding(
                    width,
                    binding.footerTextLeft.paddingTop,
                    width,
                    binding.footerTextLeft.paddingBottom
                )
            }
        }
        binding.footerTextLeft.text =
            if (room.telop.isBlank())
                context.getString(R.string.L_ONLIVE_DEFAULT_TEXT)
            else
                room.telop
        binding.footerTextLeft.isVisible = true
    }

    private fun getRoom() = this.room!!

        /**
         * Resolved once, on first use, through a Hilt entry point on the application context
         * rather than an injected field.
         */
        private val previewViewModel by lazy {
            EntryPointAccessors.fromApplication(context.applicationContext, StyleProvider::class.java).playbackController
        }

    private fun updatePreview(previewState: PlaybackState?) {
        val room = this.room
        // Playing means a started playback whose room id equals the bound room; any other state,
        // or no room yet, counts as not playing.
        val isPlaying = previewState is PlaybackState.PlaybackStarted && room != null && previewState.roomId == room.roomId

        // Show the overlay only while this room's preview is playing
        binding.group.isVisible = isPlaying

        // Handle Lottie animation synchronization
        if (binding.frameImage.isVisible) {
            // Each branch acts only when the animation state disagrees with playback, so repeated
            // emissions of the same state do nothing.
            if (isPlaying && binding.frameImage.isAnimating) {
                // ビデオ再生開始 -> Lottieを停止
                binding.frameImage.pauseAnimation()
            } else if (!isPlaying && !binding.frameImage.isAnimating) {
                // ビデオ終了 -> Lottieを再開
                binding.frameImage.resumeAnimation()
            }
        }


    }
}
