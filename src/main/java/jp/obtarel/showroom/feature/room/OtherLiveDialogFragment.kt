/*
 * Shows a sheet of other live rooms after a live ends, and once its footer slides in, counts down
 * to an automatic move into another room. A Builder packs the finish data and parent settings into
 * arguments, and onCreate reads them back. onViewCreated hands the pickup rooms to the list view
 * model and adds the list child once. showFooter may run before the view exists, so it sets a
 * pending flag that onViewCreated replays. Its slide-in starts an AutoMoveCountDownTimer, whose
 * ticks refresh the remaining-seconds title and whose finish calls moveToNextLive; any intercepted
 * touch hides the footer and stops the countdown.
 */
package jp.obtarel.showroom.feature.room

import analytics.AppLogger
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.databinding.RoomOtherLiveDialogBinding
import app.room.FollowEvents
import ext.OnLiveRoomConverter
import app.ui.ext.ViewUtils
import ui.adapters.applyInsetsPadding
import javax.inject.Inject
import jp.obtarel.showroom.R
import jp.obtarel.showroom.common.logger.applog.log.LiveAutoMoveLog
import jp.obtarel.showroom.common.view.TouchInterceptFrameLayout
import jp.obtarel.showroom.data.source.remote.net.value.LiveFinish
import jp.obtarel.showroom.data.source.remote.net.value.OnLiveRoom
import jp.obtarel.showroom.data.source.remote.net.value.RoomInfoOnLive
import jp.obtarel.showroom.data.source.remote.net.value.getTransitionRoomId
import kotlin.math.ceil
import app.onlive.list.RoomListFragment
import app.onlive.list.RoomListViewModel
import app.repository.RoomSetStore
import app.room.ui.InjectableSheetFragment
import app.dialog2.SystemUiDialog
import app.util3.AndroidUtils
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

class OtherLiveDialogFragment :
    InjectableSheetFragment(),
    TouchInterceptFrameLayout.TouchCallback,
    RoomListFragment.RoomListListener {

    @Inject
    lateinit var liveDataStore: LiveDataStore

    @Inject
    lateinit var blockRoomRepository: RoomSetStore

    /**
     * Replaced in onCreate by the "live_finish" argument; it supplies the countdown length in
     * seconds and the transition room.
     */
    private var liveFinish: LiveFinish = LiveFinish()
    /**
     * Keeps onViewCreated from adding the list child more than once during this instance's life.
     */
    private var isListAdded: Boolean = false
    /**
     * Stays null until the first onViewCreated; showFooter treats null as a sign that the view is
     * not ready yet.
     */
    private var onLiveListFragment: RoomListFragment? = null
    private var footerAnimator: ObjectAnimator? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * True from a shown footer until a touch hides it; onResume uses it to start the footer and
     * countdown again after onPause cancelled the timer.
     */
    private var isFooterShown: Boolean = false
    private lateinit var binding: RoomOtherLiveDialogBinding
    private val viewModel: RoomListViewModel by viewModels()
    /**
     * Set when showFooter is called before the list exists; onViewCreated clears it and shows the
     * footer.
     */
    private var isShowFooterPending: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RoomOtherLiveDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        // Stops any footer slide that is still running before the fragment goes away.
        footerAnimator?.cancel()
        binding.touchInterceptor.touchCallback = null
        binding.closeButton.setOnClickListener(null)
        super.onDestroy()
    }

    private fun setupTouchIntercept() {
        // Pads the intercepting root by the top and bottom insets only, leaving the sides
        // untouched.
        applyInsetsPadding(
            binding.touchInterceptor,
            left = false,
            top = true,
            right = false,
            bottom = true,
            false
        )
    }

    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightNavigationBars(false)
            .withAppearanceLightStatusBars(false)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the side padding from resources so a value that differs per configuration
        // takes effect without recreating the view.
        val padding = resources.getDimensionPixelSize(R.dimen.room_fullscreen_onlives_side_padding)
        binding.liveFrame.setPadding(padding, 0, padding, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Copies the pickup rooms into a fresh list each time the view is created.
        viewModel.setRooms(ArrayList(liveDataStore.getPickupOnlives()))
        if (!isListAdded) {
            val listFragment = RoomListFragment.builder()
                .footerMargin(resources.getDimensionPixelSize(R.dimen.room_footer_margin))
                .type(RoomListFragment.Type.ROOM)
                .build()
            onLiveListFragment = listFragment
            childFragmentManager.beginTransaction()
                .add(
                    R.id.onlive_container,
                    listFragment,
                    "RoomListFragment"
                )
                .commit()
            isListAdded = true
        }
        // From here on, touches on the root reach onTouchIntercepted, which hides the footer.
        binding.touchInterceptor.touchCallback = this
        binding.closeButton.setOnClickListener { dismissDialog() }
        // Replays a showFooter call that came too early; it runs after the list is added, so
        // showFooter now sees a non-null list.
        if (isShowFooterPending) {
            isShowFooterPending = false
            showFooter()
        }
        setupTouchIntercept()
    }

    /**
     * Because onPause cancelled the timer, this restarts the slide and a full countdown rather
     * than resuming where it paused.
     */
    override fun onResume() {
        super.onResume()
        if (isFooterShown) {
            showFooter()
        }
    }

    override fun onPause() {
        countDownTimer?.cancel()
        super.onPause()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // API 33 and above use the typed getSerializable; older releases use the untyped call
            // and keep the value only if it is a LiveFinish.
            val serializable: LiveFinish? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(
                    "live_finish",
                    LiveFinish::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                val deprecatedSerializable = args.getSerializable("live_finish")
                if (deprecatedSerializable is LiveFinish) deprecatedSerializable else null
            }
            liveFinish = serializable!!
            // The dialogs base names these flagged (the result goes to the parent) and mode (its request code).
            flagged = args.getBoolean("is_parent")
            mode = args.getInt("parent_request_code")
        }
    }

    fun showIfAbsent(fragmentManager: FragmentManager) {
        // With the fixed tag, a call made while the dialog is already in the manager does nothing.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            show(fragmentManager, TAG)
        }
    }

    private fun dismissDialog() {
        dismiss()
    }

    // Moves to the transition room when one is set, otherwise to the first live room that is not blocked.
    private fun moveToNextLive() {
        // These ids serve as the exclusion list both for the transition lookup and for the
        // fallback search.
        val blockRoomIds = blockRoomRepository.followedRooms
        val latestLiveId = liveFinish.getTransitionRoomId(blockRoomIds)
        // An id of zero or below means no transition room, so the fallback picks from the current
        // live rooms.
        if (latestLiveId > 0) {
            navigateToRoom(OnLiveRoom.createBySpecifyingRoomId(latestLiveId))
        } else {
            // Only RoomInfoOnLive entries are considered; if none is outside the exclusion list,
            // no move happens.
            val nextLive = liveDataStore.getOnlives().filterIsInstance<RoomInfoOnLive>().firstOrNull { !blockRoomIds.contains(it.room_id) }
            if (nextLive != null) {
                navigateToRoom(OnLiveRoomConverter.toOnLiveRoom(nextLive))
            }
        }
    }

    private fun navigateToRoom(onLiveRoom: OnLiveRoom) {
        // The move is made by posting the room as a popup event; the dialog does not dismiss
        // itself here.
        FollowEvents.postPopupEvent(onLiveRoom, true)
        // Logs the move from the current live and room to the target room, only when live info is
        // present.
        if (liveDataStore.liveInfo != null) {
            AppLogger.sendLog(
                LiveAutoMoveLog(liveDataStore.liveInfo!!.live_id, liveDataStore.liveInfo!!.room_id, onLiveRoom.roomId)
            )
        }
    }

    /**
     * Slides up the footer and starts the countdown to the automatic move; the room calls it as it
     * opens the dialog, before the list exists, so the call waits for onViewCreated.
     */
    fun showFooter() {
        if (onLiveListFragment == null) {
            isShowFooterPending = true
        } else if (liveDataStore.getOnlives().isNotEmpty()) {
            isFooterShown = true
            // Cancels any running timer and slide first, so a repeated call, for example from
            // onResume, starts over from the full count.
            countDownTimer?.cancel()
            footerAnimator?.cancel()
            // The title shows the full count at once: a countDownTime of 10 reads 10 before any
            // tick.
            updateRemainingText(liveFinish.countDownTime)
            ViewUtils.setVisible(binding.dialogFrame, true)
            // Starts one footer height below its rest position and slides up to zero over 400 ms.
            binding.dialogFrame.translationY = resources.getDimensionPixelSize(R.dimen.room_footer_height).toFloat()
            footerAnimator = ObjectAnimator.ofFloat(binding.dialogFrame, "translationY", 0f).apply {
                interpolator = LinearOutSlowInInterpolator()
                duration = 400L
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // On Android the end callback also runs when the animation is cancelled;
                        // these checks keep a cancelled slide from starting a timer after teardown
                        // or after a touch has hidden the footer.
                        if (!viewDestroyed && isFooterShown) {
                            // The countdown to the automatic move starts once the footer is fully shown.
                            countDownTimer?.cancel()
                            // Converts seconds to milliseconds: 10 becomes 10000 ms, ticking every
                            // 100 ms.
                            val millisInFuture = liveFinish.countDownTime * 1000L
                            countDownTimer = AutoMoveCountDownTimer(this@OtherLiveDialogFragment, millisInFuture).apply {
                                start()
                            }
                        }
                    }
                })
                start()
            }
        }
    }

    private fun hideFooter() {
        // Acts only while the footer is shown, so only the first touch after it appears does
        // anything.
        if (!viewDestroyed && isFooterShown) {
            countDownTimer?.cancel()
            isFooterShown = false
            footerAnimator?.cancel()
            // Snaps the footer to rest first, so the slide down always starts from zero even if
            // the slide up was cut short.
            binding.dialogFrame.translationY = 0f
            // The slide needs the footer height from resources, which needs an attached fragment;
            // otherwise the footer stays at rest.
            if (isAdded) {
                footerAnimator = ObjectAnimator.ofFloat(
                    binding.dialogFrame,
                    "translationY",
                    resources.getDimensionPixelSize(R.dimen.room_footer_height).toFloat()
                ).apply {
                    interpolator = FastOutSlowInInterpolator()
                    duration = 400L
                    addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Hides the footer only after it has slid out, and not if the view is
                            // already gone.
                            if (!viewDestroyed) {
                                ViewUtils.setVisible(binding.dialogFrame, false)
                            }
                        }
                    })
                    start()
                }
            }
        }
    }

    private fun updateRemainingText(second: Int) {
        // Puts the seconds into the localized remaining-time text.
        binding.titleText.text = AndroidUtils.getLocalizedString(R.string.L_REMAIN_TIME_TO_MOVE_TO_NEXT_LIVE, second)
    }

    override fun onTouchIntercepted(event: MotionEvent?) {
        // Any intercepted touch, whatever the event, hides the footer and stops the automatic
        // move.
        hideFooter()
    }

    /**
     * Collects the arguments; build stores them under the keys that onCreate reads.
     */
    data class Builder(
        var liveFinish: LiveFinish = LiveFinish(),
        var isTargetFragmentParent: Boolean = false,
        var parentRequestCode: Int = 0
    ) {

        fun setTargetFragmentParent(isTargetFragmentParent: Boolean) = apply {
            this.isTargetFragmentParent = isTargetFragmentParent
        }

        fun setLiveFinish(liveFinish: LiveFinish) = apply {
            this.liveFinish = liveFinish
        }

        fun setParentRequestCode(parentRequestCode: Int) = apply {
            this.parentRequestCode = parentRequestCode
        }

        fun build(): OtherLiveDialogFragment {
            return createFragment(this)
        }
    }

    /**
     * Keeps a reference to the fragment for as long as the timer runs; each callback checks
     * viewDestroyed before touching views.
     */
    private class AutoMoveCountDownTimer(private val fragment: OtherLiveDialogFragment, millisInFuture: Long) :
        CountDownTimer(millisInFuture, 100L) {

        override fun onFinish() {
            if (!fragment.viewDestroyed) {
                // Shows 0 before moving, since the last tick may still read 1.
                fragment.updateRemainingText(0)
                fragment.moveToNextLive()
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            if (!fragment.viewDestroyed) {
                // Rounds up so that part of a second still counts: 2300 ms left shows 3, and 100
                // ms shows 1.
                fragment.updateRemainingText(ceil(millisUntilFinished * 0.001).toInt())
            }
        }
    }

    companion object {

        /**
         * The tag showIfAbsent looks up to find an existing dialog.
         */
        private const val TAG = "other_live_dialog"

        @JvmStatic
        fun newBuilder(): Builder = Builder()

        /**
         * These keys must match the ones onCreate reads.
         */
        private fun createFragment(builder: Builder): OtherLiveDialogFragment {
            return OtherLiveDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(
                        "live_finish",
                        builder.liveFinish
                    )
                    putBoolean("is_parent", builder.isTargetFragmentParent)
                    putInt("parent_request_code", builder.parentRequestCode)
                }
            }
        }
    }
}
