/*
 * Drives the owner's footer during a live: it inflates a view binding, wires each button to a
 * click handler and turns those clicks into dialogs, RoomViewModel calls, network requests and
 * calls on the activity's BroadcastingService. State is spread over the hosting ShowRoomActivity's
 * LiveData2 (room profile, live info, onAirSubject), the BroadcastingService, and local flags such
 * as menuOpen, awaitingStartResult, loadedOnce and originEndpoint. Most state changes end with
 * refreshButtons, which repaints the broadcast, voting, share and quality buttons, and with
 * notifyStateChanged, which tells the FooterListener. A live starts through requestOriginEndpoint
 * and requestLiveStart, or through the view model followed by onLiveStarted, and then
 * startBroadcastStream; stopping clears the service and pushes false to onAirSubject. The context
 * must be a ShowRoomActivity, and StreamHolder must already hold a stream controller when the view
 * is built.
 */
package jp.obtarel.showroom.feature.room

import android.animation.ObjectAnimator
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.display.DisplayManager
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.lifecycle.ViewModelProviders

import app.base.core.common.dialog.AlertDialogs
import app.base.core.common.dialog.DialogHelper_
import app.base.core.common.dialog.ShareDialog
import app.base.core.common.dialog.SwitchNoticeDialog
import app.base.core.common.image.BitmapCache
import app.base.core.common.log.Logger
import app.base.core.common.stream.bitrate.BitrateOption
import app.base.core.common.stream.bitrate.BitrateOptionHigh
import app.base.core.common.stream.bitrate.BitrateOptionStandard
import app.base.core.data.remote.StreamController
import app.base.core.data.remote.net.client.ApiCallback
import app.base.core.data.remote.net.client.JsonNetworkClient
import app.base.core.data.remote.net.client.JsonNetworkClient_
import app.base.core.databinding.ViewOwnerFooterBinding
import app.base.core.feature.live.LiveData2
import app.base.core.feature.live.LivePriceDialog
import app.base.core.feature.live.PaidLiveDialog
import app.base.core.feature.live.PriceListDialog
import app.base.core.feature.live.ReservationDialog
import app.base.core.feature.live.ReservationNoticeDialog
import app.base.core.feature.live.ResumeLiveDialog
import app.base.core.feature.live.StartModeDialog
import app.base.core.feature.live.TelopDialog
import app.base.core.feature.live.party.PartyLive
import app.base.core.feature.live.party.PartyMessageDialog
import app.base.core.feature.live.party.event.PartyBroadcastListener
import app.base.core.feature.live.setup.LiveStartChecker
import app.base.core.feature.live.state.LiveBroadcast
import app.base.core.feature.live.state.LiveFinishedResult
import app.base.core.feature.live.state.ResumeStreaming
import app.base.core.session.StreamHolder
import app.base.core.util.ResourceStrings
import app.base.core.util.SRUtil
import app.base.core.util.WebViewHelper
import app.base.core.view.ViewUtils

import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.EcRoomConfig
import jp.obtarel.showroom.data.source.remote.net.value.LivePrice
import jp.obtarel.showroom.data.source.remote.net.value.LiveStartResponse
import jp.obtarel.showroom.data.source.remote.net.value.OriginEndpoint
import jp.obtarel.showroom.data.source.remote.net.value.PaidLiveSchedule
import jp.obtarel.showroom.data.source.remote.net.value.ResultResponse
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.source.remote.net.value.RoomType
import jp.obtarel.showroom.feature.room.broadcasting.BroadcastingService
import jp.obtarel.showroom.feature.room.viewmodel.RoomViewModel
import jp.obtarel.showroom.pref.LiveRoomPref

import retrofit2.Call
import retrofit2.Response

/**
 * portraitMode, ecConfig, partyEnabled, partyBroadcastEventListener and videoContainer are
 * consumed in init; footerEventListener goes only to the superclass, while eventListener receives
 * every FooterListener callback this class sends.
 */
class OwnerFooterView(context: Context, private val eventListener: FooterListener?, footerEventListener: RoomFooterView.FooterEventListener?, portraitMode: Boolean, ecConfig: EcRoomConfig?, partyEnabled: Boolean, partyBroadcastEventListener: PartyBroadcastListener, videoContainer: VideoViewContainer) : RoomFooterView(context, footerEventListener) {
    private val binding: ViewOwnerFooterBinding
    private val broadcastButton: OwnerFooterButton
    private val finishVotingButton: AppCompatButton
    private val openCloseArea: ConstraintLayout
    private val openCloseButton: OwnerFooterTopButton
    val karaokePlayerContainer: FrameLayout
    private val karaokeSwitchButton: AppCompatButton
    private val votingButton: OwnerFooterButton
    private val shareButton: OwnerFooterButton
    private val telopButton: OwnerFooterButton
    private val cameraButton: OwnerFooterButton
    private val qualityButton: OwnerFooterButton
    private val timelineButton: OwnerFooterTopButton
    private val commentLogButton: OwnerFooterTopButton
    private val specialGiftButton: OwnerFooterTopButton
    private val rankingButton: OwnerFooterTopButton
    private val shopButton: OwnerFooterTopButton
    private val purchaseLogButton: OwnerFooterTopButton
    private val useRadioButton: OwnerFooterButton
    private val useVideoButton: OwnerFooterButton
    private val imageSelectButton: View
    /**
     * Persists the radio-mode and background-broadcasting flags, so a footer built later can
     * restore them in init.
     */
    private val liveRoomPref: LiveRoomPref = LiveRoomPref(context)
    private val networkClient: JsonNetworkClient = JsonNetworkClient_.getInstance_(context)
    private val dialogHelper: DialogHelper_ = DialogHelper_.getInstance_(context)
    private val streamController: StreamController
    /**
     * Starts true, and only toggleMenu flips it; applyOrientation reads it to snap translationY to
     * the open (0) or closed position.
     */
    private var menuOpen = true
    private val topButtonArea: View
    private val roomViewModel: RoomViewModel
    private var isPortrait = false
    /**
     * Kept so a running slide animation can be cancelled before a new one starts or when the
     * orientation changes.
     */
    private var menuAnimator: ObjectAnimator? = null
    /**
     * Holds the dialog shown by checkStartBroadcast, so dismissConfirmDialog can close it before
     * another is shown or when the broadcast pauses.
     */
    private var confirmDialog: AlertDialog? = null
    private val groupLandscapeVisibleTopButtons: Group
    private val groupUseVideoOption: Group
    private val groupUseRadioOption: Group
    private val groupBroadcastArea: Group
    private val welriVelArea: ConstraintLayout
    private val ecConfig: EcRoomConfig?
    private val partyEnabled: Boolean
    private val useePartyButton: OwnerFooterButton
    private val videoContainer: VideoViewContainer
    /**
     * Set by onStartBroadcast and consumed once by onResumeCheck, which clears it whether or not
     * it prompts.
     */
    private var awaitingStartResult = false
    /**
     * Makes onShowAgain run checkStartBroadcast only on its first call.
     */
    private var loadedOnce = false

    /**
     * Read again from the activity on each access and may be null; methods that use it with !!
     * throw when the activity has no service.
     */
    private val broadcastingService: BroadcastingService?
        private get() = activity.getBroadcastingService()

    /**
     * Shared live state from the activity; profile and live info are read and mutated in place by
     * many methods here.
     */
    private val liveDataInstance: LiveData2
        private get() = activity.getLiveData()

    fun showStopLiveMessage() {
        WebViewHelper.showToast(
                ResourceStrings.getString(R.string.L_STOP_LIVE))
    }

    private val roomId: Int
        private get() = activity.getRoomId()

    private val activity: ShowRoomActivity
        /**
         * Every activity-backed getter goes through this check, so any of them throws
         * IllegalArgumentException if the view was built with another kind of Context.
         */
        private get() {
            val context = context
            if (context is ShowRoomActivity) {
                return context
            }
            throw IllegalArgumentException("This class require ShowRoomActivity as Context")
        }

    /**
     * The profile is stored before refreshButtons because the button labels depend on its
     * is_onlive and has_restart_live flags.
     */
    fun setRoomProfile(profile: RoomProfile) {
        val liveDataInstance = liveDataInstance
        liveDataInstance.setRoomProfile(profile)
        refreshButtons()
    }

    fun showStartLiveMessage() {
        WebViewHelper.showToast(
                ResourceStrings.getString(R.string.L_START_LIVE))
    }

    fun openCommentLog() {
        enableOutput()
    }

    /**
     * The buttons are repainted and the listener is told before branching. If the result carries a
     * broadcast choice, handleBroadcastChoice may finish, restart or start another live; otherwise
     * only the stop toast appears.
     */
    fun handleLiveFinished(broadcastResult: LiveFinishedResult) {
        refreshLiveState()
        eventListener?.onLiveFinished()
        if (broadcastResult.hasBroadcast()) {
            handleBroadcastChoice(broadcastResult.broadcast!!)
        } else {
            showStopLiveMessage()
        }
    }

    /**
     * Does nothing beyond repainting and notifying unless the service is busy. While a live stream
     * runs, the stream is paused and output is disabled 100 ms later on the view's handler;
     * otherwise the published config is cleared and output is disabled at once.
     */
    fun refreshLiveState() {
        refreshButtons()
        if (broadcastingService!!.isBusy) {
            if (broadcastingService!!.isLiveStreaming) {
                stopLiveInternal()
                handler.postDelayed({ disableOutput() }, 100)
            } else {
                stopBroadcastStream()
                disableOutput()
            }
        }
        notifyStateChanged()
    }

    /**
     * Acts only after onStartBroadcast set the flag. When the profile reports an ongoing live,
     * checkStartBroadcast may show a confirmation; the flag is cleared in either case so a later
     * resume does not prompt again.
     */
    fun onResumeCheck() {
        if (awaitingStartResult) {
            if (liveDataInstance.getProfile()?.is_onlive == true) {
                checkStartBroadcast(liveDataInstance.isOnAir)
            }
            awaitingStartResult = false
            notifyStateChanged()
        }
    }

    fun setPortraitMode(portraitMode: Boolean) {
        isPortrait = portraitMode
        // Previewing is switched on only for landscape, since it receives the negated portrait
        // flag.
        broadcastingService!!.setPreviewing(!portraitMode)
        applyOrientation(portraitMode)
    }

    /**
     * Only a session that exists without an active stream or live is stopped; the notification
     * refresh and dialog dismissal run in all cases.
     */
    fun onPauseBroadcast() {
        if (!isStreamingOrLive() && broadcastingService!!.hasSession()) {
            stopBroadcastAndLive()
        }
        broadcastingService!!.refreshNotification()
        dismissConfirmDialog()
        notifyStateChanged()
    }

    /**
     * Marks that a start result is awaited (read by onResumeCheck), tells the listener to pause,
     * then stops the service's broadcast.
     */
    fun onStartBroadcast() {
        awaitingStartResult = true
        notifyBroadcastPaused()
        broadcastingService!!.stopBroadcast()
    }

    /**
     * Output is disabled only when a profile is known and not on live; a null profile leaves
     * output as it was.
     */
    fun onShowAgain() {
        refreshButtons()
        if (liveDataInstance.getProfile() != null && !liveDataInstance.getProfile()!!.is_onlive) {
            disableOutput()
        }
        if (!loadedOnce) {
            checkStartBroadcast(liveDataInstance.isOnAir)
        }
        loadedOnce = true
    }

    fun notifyMenuToggle() {
        if (eventListener != null) {
            eventListener.onMenuClosed()
        }
    }

    /**
     * When the player fragment shows a player, the menu is not animated and the listener's
     * onMenuClosed is sent instead. Closing slides translationY to closeTransitionY with a
     * fast-out interpolator; opening slides back to 0. menuOpen is flipped before
     * updateKaraokeSwitchVisibility so the switch follows the new state, and the slide takes 200
     * ms.
     */
    fun toggleMenu() {
        val playerFrag = activity.currentFragment.getPlayerFragment()
        if (playerFrag != null && playerFrag.isPlayerShown()) {
            notifyMenuToggle()
            return
        }
        // Cancelling first keeps two animators from fighting over translationY when the button is
        // tapped mid-slide.
        if (menuAnimator != null) {
            menuAnimator!!.cancel()
        }
        if (menuOpen) {
            openCloseButton.setButtonImageResource(R.drawable.btn_room_owner_menu_open)
            menuAnimator = ObjectAnimator.ofFloat(this, "translationY",
                                                  closeTransitionY.toFloat())
            menuAnimator!!.setInterpolator(FastOutLinearInInterpolator())
        } else {
            openCloseButton.setButtonImageResource(R.drawable.btn_room_owner_menu_close)
            menuAnimator = ObjectAnimator.ofFloat(this, "translationY", 0.toFloat())
            menuAnimator!!.setInterpolator(LinearOutSlowInInterpolator())
        }
        menuOpen = !menuOpen
        updateKaraokeSwitchVisibility()
        menuAnimator!!.setDuration(200)
        menuAnimator!!.start()
    }

    /**
     * Toggles only from the closed state, so calling it while open does nothing.
     */
    fun ensureMenuOpen() {
        if (!menuOpen) {
            toggleMenu()
        }
    }

    fun enableOutput() {
        broadcastingService!!.setActive(true)
    }

    fun disableOutput() {
        broadcastingService!!.setActive(false)
    }

    /**
     * Clears the service's stream config and profile and pushes false to onAirSubject, then sets
     * the live data's on-air flag to true.
     */
    fun stopBroadcastAndLive() {
        resetBroadcastState()
        liveDataInstance.setOnAir(true)
    }

    fun onSwitchToLive() {
        startBroadcastStream()
    }

    /**
     * originEndpoint must be set beforehand, by onStartLiveClicked or setOriginEndpoint, because
     * it is dereferenced with !! whenever a service exists; the upload URL and streaming key are
     * passed through g.e.a.a.g_2.b into publishStreamConfig. true is pushed to onAirSubject even
     * without a service.
     */
    fun startBroadcastStream() {
        if (broadcastingService != null) {
            broadcastingService!!.publishStreamConfig(
                    g.e.a.a.g_2.b(originEndpoint!!.upload_url, originEndpoint!!.streaming_key))
        }
        if (liveDataInstance.getProfile() != null) {
            broadcastingService?.setRoomProfile(liveDataInstance.getProfile())
        }
        liveDataInstance.onAirSubject.onNext(true)
    }

    /**
     * Same reset as stopBroadcastAndLive, but the live data's on-air flag ends false.
     */
    fun stopBroadcastStream() {
        resetBroadcastState()
        liveDataInstance.setOnAir(false)
    }

    /**
     * Asks the view model to resume streaming with the current profile; nothing happens when no
     * profile is loaded. Both confirmation dialogs in checkStartBroadcast use it as their positive
     * action.
     */
    fun editTimelineTelop() {
        if (liveDataInstance.getProfile() != null) {
            roomViewModel.resumeStreaming(liveDataInstance.getProfile())
        }
    }

    fun showCameraAudioWarning() {
        WebViewHelper.showToast(
                ResourceStrings.getString(R.string.L_CANT_BROADCAST_WITHOUT_CAMERA_AND_AUDIO))
    }

    /**
     * A party resume goes to startPartyBroadcast and any other kind to the standard stream. The
     * toast is chosen after starting: restart wording when the data is on air or the service is
     * live streaming, start wording otherwise.
     */
    fun handleResumeStreaming(resumeStreaming: ResumeStreaming) {
        if (resumeStreaming is ResumeStreaming.Party) {
            startPartyBroadcast(resumeStreaming.getPartyLive())
        } else {
            onSwitchToLive()
        }
        val hasBroadcast = liveDataInstance.isOnAir || broadcastingService!!.isLiveStreaming
        WebViewHelper.showToastRes(
                if (hasBroadcast) R.string.L_RESTART_LIVE else R.string.L_START_LIVE)
    }

    /**
     * Non-null only while a listener is registered with the DisplayManager.
     */
    private var displayListener: DisplayManager.DisplayListener? = null
    /**
     * Has the service recompute its rotation from the activity; it runs at construction and on
     * every display change.
     */
    fun bindDisplayService() {
        broadcastingService?.updateRotationFrom(activity)
    }

    fun registerDisplayListener2() {
        // Only display changes matter here, so the add and remove callbacks are empty.
        displayListener = object : DisplayManager.DisplayListener {
            override fun onDisplayRemoved(displayId: Int) {}
            override fun onDisplayChanged(displayId: Int) {
                bindDisplayService()
            }

            override fun onDisplayAdded(displayId: Int) {}
        }
        val displayManager = context.getSystemService(
                Context.DISPLAY_SERVICE) as DisplayManager
        // A null handler has the callbacks delivered on the calling thread's looper.
        displayManager.registerDisplayListener(displayListener, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // init already registers, so this registers again only after onDetachedFromWindow has
        // cleared the listener.
        if (displayListener == null) {
            registerDisplayListener2()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Unregistering and clearing the field lets a later attach register a fresh listener
        // without a duplicate.
        val listener = displayListener ?: return
        val displayManager = context.getSystemService(
                Context.DISPLAY_SERVICE) as DisplayManager
        displayManager.unregisterDisplayListener(listener)
        displayListener = null
    }

    /**
     * false unless the service is broadcasting; in radio mode broadcasting alone counts, while
     * video mode also needs isLiveStreaming.
     */
    fun isStreamingOrLive(): Boolean {
        return if (broadcastingService!!.isBroadcasting) {
            if (isRadioMode) {
                true
            } else {
                broadcastingService!!.isLiveStreaming
            }
        } else {
            false
        }
    }

    /**
     * Radio mode is the service's mirrored flag, which setRadioEnabled sets; false when there is
     * no service.
     */
    val isRadioMode: Boolean
        get() = if (broadcastingService != null) {
            broadcastingService!!.isMirrored
        } else {
            false
        }

    fun updateRadioViews() {
        // Posted to the UI thread so callers on any thread can use it. Exactly one of the two
        // option groups is shown; leaving radio mode also turns service broadcasting off, and the
        // two buttons' selected states mirror each other.
        activity.runOnUiThread {
            val visible = isRadioMode
            groupUseRadioOption.setVisibility(if (visible) VISIBLE else INVISIBLE)
            groupUseVideoOption.setVisibility(if (visible) INVISIBLE else VISIBLE)
            groupUseRadioOption.requestLayout()
            groupUseVideoOption.requestLayout()
            if (!visible) {
                broadcastingService?.setBroadcasting(false)
            }
            useRadioButton.isSelected = visible
            useVideoButton.isSelected = !visible
        }
    }

    /**
     * A null schedule shows nothing.
     */
    fun showReservationNotice(schedule: PaidLiveSchedule?) {
        if (schedule == null) {
            return
        }
        val dialog = ReservationNoticeDialog.newInstance(schedule)
        dialog.show(activity.supportFragmentManager)
    }

    /**
     * On a live, a confirmation appears, with voting-specific wording while voting, and its
     * positive button finishes the live. Off a live with a pending restart, a paid last live goes
     * to the resume dialog and otherwise party or paid-live dialogs follow. For a fresh start: no
     * startable types shows the notice, a reservation type shows the reservation dialog, and paid
     * or party types show the mode dialog. A null profile does nothing.
     */
    fun onLiveActionClicked() {
        WebViewHelper.trackClick(broadcastButton)
        if (liveDataInstance.getProfile()?.is_onlive == true) {
            val alertText: String
            val isVoting = liveDataInstance.getLiveInfo().is_voting
            alertText = if (isVoting) {
                ResourceStrings.getString(R.string.L_FINISH_LIVE_CONFIRMATION_VOTING)
            } else {
                ResourceStrings.getString(R.string.L_FINISH_LIVE_CONFIRMATION)
            }
            AlertDialogs.showConfirm(activity, null, alertText,
                                     DialogInterface.OnClickListener { dialog, which -> reloadRoomState() },
                                     null, false)
        } else if (liveDataInstance.getProfile() != null) {
            // startable_live_types is required non-null here, so hasPaid is computed before
            // branching and also feeds the resume dialog.
            val liveTypes: ArrayList<Int> = liveDataInstance.getProfile()!!.startable_live_types!!
            val hasPaid = RoomType.hasPaid(liveTypes)
            if (liveDataInstance.getProfile()!!.has_restart_live) {
                if (RoomType.isPaid(liveDataInstance.getProfile()!!.last_live_type)) {
                    showResumeDialog(hasPaid, liveDataInstance.getProfile()!!.paid_live_schedule)
                } else {
                    val partyEnabled = liveDataInstance.getProfile()!!.is_party_enabled
                    if (partyEnabled) {
                        showPartyStartDialog(false, partyEnabled)
                    } else {
                        showPaidLiveDialog(false)
                    }
                }
            } else {
                if (liveDataInstance.getProfile()!!.startable_live_types!!.size == 0) {
                    showReservationNotice(liveDataInstance.getProfile()!!.paid_live_schedule)
                    return
                }
                if (RoomType.hasReservation(liveDataInstance.getProfile()!!.startable_live_types)) {
                    // The schedule is dereferenced with !!, so a reservation type without a paid
                    // schedule throws.
                    showReservationDialog(liveDataInstance.getProfile()!!.paid_live_schedule!!)
                    return
                }
                if (hasPaid || liveDataInstance.getProfile()!!.is_party_enabled) {
                    showPartyStartDialog(hasPaid, liveDataInstance.getProfile()!!.is_party_enabled)
                } else {
                    showPaidLiveDialog(false)
                }
            }
        }
    }

    /**
     * Each choice in the mode dialog chains into another dialog: message, price list, or paid-live
     * confirmation, with paid_enabled passed along.
     */
    fun showPartyStartDialog(paid_enabled: Boolean, partyEnabled: Boolean) {
        val dialog = StartModeDialog.newInstance(paid_enabled, partyEnabled)
        dialog.setListener(object : StartModeDialog.Listener {
            override fun onMessageSelected() {
                showMessageDialog(paid_enabled)
            }

            override fun onPriceListSelected() {
                showPriceList()
            }

            override fun onPaidLiveSelected() {
                showPaidLiveDialog(paid_enabled)
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onCameraClicked() {
        WebViewHelper.trackClick(cameraButton)
        broadcastingService?.switchCameraAndRefresh()
    }

    /**
     * Confirming sends onPaidLiveChanged to the listener, which must be non-null, and then runs
     * the full start flow of onStartLiveClicked.
     */
    fun showPaidLiveDialog(paid_enabled: Boolean) {
        val dialog = PaidLiveDialog.newInstance(paid_enabled)
        dialog.setListener(object : PaidLiveDialog.Listener {
            override fun onConfirmed() {
                eventListener!!.onPaidLiveChanged()
                onStartLiveClicked()
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onCommentLogClicked() {
        ViewTracker.track(commentLogButton, 3)
    }

    /**
     * The chosen price is passed to startLive with mode argument 2 after the listener's
     * onStopRequested; the listener must be non-null.
     */
    fun showLivePriceDialog(price: LivePrice) {
        val dialog = LivePriceDialog.newInstance(price)
        dialog.setListener(object : LivePriceDialog.Listener {
            override fun onPriceSelected(price: Int) {
                eventListener!!.onStopRequested()
                roomViewModel.startLive(2, price)
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onFinishVotingClicked() {
        WebViewHelper.trackClick(finishVotingButton)
        if (liveDataInstance.getLiveInfo().is_voting) {
            stopVoting()
        }
    }

    /**
     * Needs a loaded profile for its price list; a picked price opens the price confirmation
     * dialog.
     */
    fun showPriceList() {
        val priceDialog = PriceListDialog.newInstance(
                liveDataInstance.getProfile()!!.paid_live_prices)
        priceDialog.setListener(object : PriceListDialog.Listener {
            override fun onPriceChosen(price: LivePrice) {
                showLivePriceDialog(price)
            }
        })
        priceDialog.show(activity.getSupportFragmentManager())
    }

    fun clickImageSelect() {
        WebViewHelper.trackClick(imageSelectButton)
        if (eventListener != null) {
            eventListener.onImageSelectRequested()
        }
    }

    /**
     * On confirm, a profile without a pending restart starts a default live; a pending restart or
     * a null profile restarts one instead.
     */
    fun showMessageDialog(paid_enabled: Boolean) {
        val dialog = PartyMessageDialog.newInstance(paid_enabled)
        dialog.setListener(object : PartyMessageDialog.Listener {
            override fun onConfirmed() {
                eventListener!!.onPaidLiveChanged()
                if (liveDataInstance.getProfile() != null && !liveDataInstance.getProfile()!!.has_restart_live) {
                    roomViewModel.startLive(broadcast = LiveBroadcast.Default)
                } else {
                    roomViewModel.restartLive(LiveBroadcast.Default)
                }
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onOpenCloseClicked() {
        toggleMenu()
    }

    fun onKaraokeSwitchClicked() {
        // While live streaming, the switch is refused with a message built from the collaboration
        // and karaoke labels.
        if (broadcastingService != null && broadcastingService!!.isLiveStreaming) {
            val message = context.getString(R.string.L_SERVICE_DISABLE_ANDROID,
                                            context.getString(R.string.L_COLLABORATION_LIVE),
                                            context.getString(R.string.L_KARAROKE))
            dialogHelper.showMessage(activity, "", message, null)
            return
        }
        // Swaps which of the broadcast area and the karaoke player is shown, and sets the button
        // label to name the other view.
        if (groupBroadcastArea.getVisibility() == VISIBLE) {
            groupBroadcastArea.setVisibility(GONE)
            karaokePlayerContainer.setVisibility(VISIBLE)
            karaokeSwitchButton.setText(R.string.L_KARAOKE_BROADCAST_SETTING)
        } else {
            groupBroadcastArea.setVisibility(VISIBLE)
            karaokePlayerContainer.setVisibility(GONE)
            karaokeSwitchButton.setText(R.string.L_KARAROKE)
        }
    }

    /**
     * Sent before each network request in this class (live start, telop delete, voting) and before
     * the service stops in onStartBroadcast.
     */
    fun notifyBroadcastPaused() {
        if (eventListener != null) {
            eventListener.onPauseRequested()
        }
    }

    fun onPurchaseLogClicked() {
        ViewTracker.track(purchaseLogButton, 11)
    }

    /**
     * A picked slot goes to startLive with mode argument 3 after the listener's onStopRequested.
     */
    fun showReservationDialog(schedule: PaidLiveSchedule) {
        val dialog = ReservationDialog.newInstance(schedule)
        dialog.setListener(object : ReservationDialog.Listener {
            override fun onSlotSelected(slot: Int) {
                eventListener?.onStopRequested()
                roomViewModel.startLive(3, slot)
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onQualityClicked() {
        WebViewHelper.trackClick(qualityButton)
        // The array order is also the order of the labels and of the index the dialog hands back,
        // so the three must stay aligned.
        val options: Array<BitrateOption> = arrayOf<BitrateOption>(
                BitrateOption(),
                BitrateOptionStandard(),
                BitrateOptionHigh()
        )

        // which indexes options, then the bitrate applies and the listener, which must be
        // non-null, is notified.
        val onClickListener = DialogInterface.OnClickListener { dialog, which ->
            options[which].applyBitrate()
            eventListener!!.onBitrateChanged()
            dialog.dismiss()
        }
        val labels: MutableList<String> = ArrayList(3)
        var i = 0
        var current = 0
        for (option in options) {
            // The preselected row is found by exact class match, so a current BitrateOptionHigh
            // yields index 2; with no match it stays 0.
            if (BitrateOption.current().javaClass == option.javaClass) {
                current = i
            }
            labels.add(option.label(context))
            i++
        }
        val names = labels.toTypedArray()
        dialogHelper.showChoiceDialog(activity,
                                      ResourceStrings.getString(R.string.L_BITRATE_CHANGE), names,
                                      current, onClickListener)
    }

    /**
     * Resuming restarts the live through the view model with no broadcast argument.
     */
    fun showResumeDialog(paid_enabled: Boolean, schedule: PaidLiveSchedule?) {
        val dialog = ResumeLiveDialog.newInstance(paid_enabled, schedule)
        dialog.setListener(object : ResumeLiveDialog.Listener {
            override fun onResume() {
                Logger.log("resume live")
                roomViewModel.restartLive()
            }
        })
        dialog.show(activity.getSupportFragmentManager())
    }

    fun onRankingClicked() {
        ViewTracker.track(rankingButton, 5)
    }

    /**
     * The dialog is bound to the current live id and allows at most 25 characters.
     */
    fun showTelopDialog(currentTelop: String) {
        val dialogBuilder = TelopDialog.builder()
        dialogBuilder.setLiveId(liveDataInstance.getLiveInfo().live_id)
        dialogBuilder.setTelop(currentTelop)
        dialogBuilder.setMaxLength(25)
        dialogBuilder.build().show(activity.getSupportFragmentManager(), "telop_dialog")
    }

    /**
     * Requires a loaded profile for its share text and URL; refreshButtons enables this button
     * only while on live.
     */
    fun onShareClicked() {
        WebViewHelper.trackClick(shareButton)
        val dialog = ShareDialog.builder()
        dialog.setText(liveDataInstance.getProfile()!!.share_text_live)
        dialog.setUrl(liveDataInstance.getProfile()!!.share_url_live)
        dialog.setShowImage(false)
        dialog.build().show(activity.getSupportFragmentManager(), "share_dialog")
    }

    /**
     * A failed camera or audio check stops here with a toast. Otherwise an origin endpoint is
     * requested and stored first, since startBroadcastStream needs it. A live id above zero means
     * a live already exists, so it resumes without a start request; otherwise requestLiveStart
     * runs and its response fills the live info before the stream starts. Either request failing
     * calls networkFailure, which shows the server message or a generic network error.
     */
    fun onStartLiveClicked() {
        Logger.log("owner start live button tapped")
        if (!LiveStartChecker.canStart()) {
            WebViewHelper.showToast(ResourceStrings.getString(
                    R.string.L_CANT_BROADCAST_WITHOUT_CAMERA_AND_AUDIO))
            return
        }
        notifyBroadcastPaused()
        val networkFailure: (String?) -> Unit = { message ->
            notifyStateChanged()
            WebViewHelper.showToast(
                    message ?: context.getString(R.string.L_NETWORK_ERROR_MSG))
        }
        streamController.requestOriginEndpoint(
                { endpoint ->
                    originEndpoint = endpoint
                    if (liveDataInstance.getLiveInfo().live_id > 0) {
                        Logger.log("resume live")
                        refreshButtons()
                        onSwitchToLive()
                        WebViewHelper.showToast(
                                ResourceStrings.getString(R.string.L_RESTART_LIVE))
                        notifyStateChanged()
                    } else {
                        Logger.log("start live begin")
                        streamController.requestLiveStart(
                                { startResponse ->
                                    val liveInfo = liveDataInstance.getLiveInfo()
                                    // Same field copy as applyStartResponse; the response is
                                    // required non-null.
                                    liveInfo.live_id = startResponse!!.live_id
                                    liveInfo.bcsvr_host = startResponse.bcsvr_host
                                    liveInfo.bcsvr_key = startResponse.bcsvr_key
                                    liveInfo.bcsvr_port = startResponse.bcsvr_port
                                    liveDataInstance.getProfile()!!.is_onlive = true
                                    liveDataInstance.getLiveInfo().live_status = 2
                                    liveDataInstance.getProfile()!!.current_live_started_at = startResponse.started_at
                                    refreshButtons()
                                    startBroadcastStream()
                                    if (eventListener != null) {
                                        eventListener!!.onLiveStartChanged(false)
                                    }
                                    notifyStateChanged()
                                    showStartLiveMessage()
                                }, networkFailure)
                    }
                }, networkFailure)
    }

    fun onShopClicked() {
        ViewTracker.track(shopButton, 10)
    }

    /**
     * Entry for a live started through the view model; originEndpoint must already be set via
     * setOriginEndpoint, or startBroadcastStream throws.
     */
    fun onLiveStarted(startResponse: LiveStartResponse) {
        applyStartResponse(startResponse)
        refreshButtons()
        startBroadcastStream()
        if (eventListener != null) {
            eventListener.onLiveStartChanged(false)
        }
        showStartLiveMessage()
    }

    fun onSpecialGiftClicked() {
        ViewTracker.track(specialGiftButton, 4)
    }

    /**
     * A null profile does nothing. A Resume choice during a live finishes it with that choice; a
     * pending restart restarts with it; otherwise a new live starts unless the profile lists no
     * startable types, in which case the reservation notice shows.
     */
    fun handleBroadcastChoice(broadcast: LiveBroadcast) {
        val profile = liveDataInstance.getProfile() ?: return
        if (profile.is_onlive && broadcast is LiveBroadcast.Resume) {
            roomViewModel.finishLive(broadcast)
        } else if (profile.has_restart_live) {
            roomViewModel.restartLive(broadcast)
        } else {
            if (profile.startable_live_types!!.size == 0) {
                showReservationNotice(profile.paid_live_schedule)
                return
            }
            roomViewModel.startLive(broadcast = broadcast)
        }
    }

    /**
     * A party live without a start response throws before any state changes.
     */
    fun onPartyLiveStarted(partyLive: PartyLive) {
        val liveStartData = partyLive.getResponse()
                ?: throw IllegalArgumentException("Required value was null.")
        applyStartResponse(liveStartData)
        refreshButtons()
        startPartyBroadcast(partyLive)
        if (eventListener != null) {
            eventListener.onLiveStartChanged(true)
        }
        showStartLiveMessage()
    }

    fun onTelopClicked() {
        WebViewHelper.trackClick(telopButton)
        // Null or empty text opens the editor for a new telop; otherwise a three-button dialog
        // offers edit, delete or cancel.
        val currentTelop = liveDataInstance.getTelop().getEditableText()
        // new
        if (currentTelop == null || currentTelop.isEmpty()) {
            showTelopDialog("")
            return
        }
        // edit
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.L_TELOP)
        builder.setMessage(ResourceStrings.getString(R.string.L_TELOP_EDIT_CONFIRMATION))
        builder.setPositiveButton(R.string.L_EDIT
        ) { dialog, which -> showTelopDialog(currentTelop) }
        builder.setNegativeButton(R.string.L_DELETE
        ) { dialog, which ->
            notifyBroadcastPaused()
            // Delete only sends the request; the state refresh is left to the listener, which both
            // callbacks notify.
            networkClient.api().deleteTelop(SRUtil.getDummyParam())
                    .enqueue(object : ApiCallback<ResultResponse?>(activity) {
                        override fun onResponse(call: Call<ResultResponse?>,
                                                response: Response<ResultResponse?>) {
                            notifyStateChanged()
                        }

                        override fun onSuccess(reply: Response<ResultResponse?>) {
                            notifyStateChanged()
                        }
                    })
        }
        builder.setNeutralButton(R.string.L_CANCEL, null)
        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Background mode needs both the saved preference and radio mode. The video view is shown and
     * the service is configured before streaming starts, and on-air is pushed last.
     */
    fun startPartyBroadcast(partyLive: PartyLive) {
        val backgroundEnabled = liveRoomPref.isBackgroundBroadcastingEnabled().get()
        val backgroundMode = backgroundEnabled && broadcastingService!!.isMirrored
        videoContainer.showVideo()

        broadcastingService!!.setBroadcasting(true)
        broadcastingService!!.setRoomProfile(liveDataInstance.getProfile())
        broadcastingService!!.startStreaming(partyLive, backgroundMode)
        liveDataInstance.onAirSubject.onNext(true)
    }

    fun onTimelineClicked() {
        ViewTracker.track(timelineButton, 2)
    }

    /**
     * The duration is passed to the API unchanged. Voting flags and status 3 are set in
     * onResponse, then the buttons repaint so the finish-voting button shows.
     */
    fun startVoting2(duration: Int) {
        Logger.log("owner start voting")
        notifyBroadcastPaused()
        networkClient.api().startVoting(duration)
                .enqueue(object : ApiCallback<Void?>(activity) {
                    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                        liveDataInstance.getLiveInfo().is_voting = true
                        liveDataInstance.getLiveInfo().live_status = 3
                        refreshButtons()
                        notifyStateChanged()
                    }

                    override fun onSuccess(reply: Response<Void?>) {
                        notifyStateChanged()
                    }
                })
    }

    /**
     * A pending restart of a paid live blocks party use with a not-available notice; otherwise the
     * listener's onShowcaseRequested is sent. A null profile does nothing.
     */
    fun onUsePartyClicked() {
        WebViewHelper.trackClick(useePartyButton)
        val profile = liveDataInstance.getProfile() ?: return
        if (profile.has_restart_live && RoomType.isPaid(profile.last_live_type)) {
            val dialog = SwitchNoticeDialog.newInstance(SwitchNoticeDialog.Type.NOT_AVAILABLE, R.string.L_PAID_LIVE,
                                                        R.string.L_COLLABORATION_LIVE)
            dialog.show(activity.supportFragmentManager)
            return
        }
        if (eventListener != null) {
            eventListener.onShowcaseRequested()
        }
    }

    fun reloadRoomState() {
        // Both the end-live confirmation and the no-live paths reach this view-model call.
        roomViewModel.finishLive()
    }

    /**
     * Switching to radio is refused while a video live is streaming. When not in radio mode the
     * listener's onMenuOpened is sent; in radio mode the tap does nothing more.
     */
    fun onUseRadioClicked() {
        WebViewHelper.trackClick(useRadioButton)
        if (broadcastingService!!.isLiveStreaming && !isRadioMode) {
            val dialog = SwitchNoticeDialog.newInstance(SwitchNoticeDialog.Type.CANNOT_SWITCH,
                                                        R.string.L_COLLABORATION_LIVE,
                                                        R.string.L_OWNER_MENU_RADIO)
            dialog.show(activity.supportFragmentManager)
            return
        }
        if (!isRadioMode) {
            if (eventListener != null) {
                eventListener.onMenuOpened()
            }
        }
    }

    /**
     * Order: hide the video, stop service broadcasting, pause the stream, clear the service
     * profile, then push false to onAirSubject.
     */
    fun stopLiveInternal() {
        videoContainer.hideVideo()
        broadcastingService!!.setBroadcasting(false)
        broadcastingService!!.pauseStreaming()
        broadcastingService!!.setRoomProfile(null)
        liveDataInstance.onAirSubject.onNext(false)
    }

    /**
     * Mirror of onUseRadioClicked: refused while a radio live streams, and otherwise
     * onRadioToggled is sent only when in radio mode.
     */
    fun onUseVideoClicked() {
        WebViewHelper.trackClick(useVideoButton)
        if (broadcastingService!!.isLiveStreaming && isRadioMode) {
            val dialog = SwitchNoticeDialog.newInstance(SwitchNoticeDialog.Type.CANNOT_SWITCH,
                                                        R.string.L_COLLABORATION_LIVE,
                                                        R.string.L_OWNER_MENU_VIDEO)
            dialog.show(activity.supportFragmentManager)
            return
        }
        if (isRadioMode) {
            if (eventListener != null) {
                eventListener.onRadioToggled()
            }
        }
    }

    /**
     * Pushes false to onAirSubject first, then clears the published config and the service
     * profile; the service must be non-null.
     */
    fun resetBroadcastState() {
        liveDataInstance.onAirSubject.onNext(false)
        broadcastingService!!.publishStreamConfig(null)
        broadcastingService!!.setRoomProfile(null)
    }

    fun onVotingClicked() {
        WebViewHelper.trackClick(votingButton)
        if (eventListener != null) {
            eventListener.onShareRequested()
        }
    }

    /**
     * On response voting is cleared and status returns to 2, then the buttons repaint to hide the
     * finish-voting button.
     */
    fun stopVoting() {
        Logger.log("owner finish voting")
        notifyBroadcastPaused()
        networkClient.api().stopVoting(SRUtil.getDummyParam())
                .enqueue(object : ApiCallback<Void?>(activity) {
                    override fun onResponse(call: Call<Void?>, response: Response<Void?>) {
                        liveDataInstance.getLiveInfo().is_voting = false
                        liveDataInstance.getLiveInfo().live_status = 2
                        refreshButtons()
                        notifyStateChanged()
                    }

                    override fun onSuccess(reply: Response<Void?>) {
                        notifyStateChanged()
                    }
                })
    }

    /**
     * Applies the flag to service broadcasting now and saves it, so startPartyBroadcast reads it
     * later.
     */
    fun setBackgroundBroadcastingEnabled(backgroundMode: Boolean) {
        broadcastingService!!.setBroadcasting(backgroundMode)
        liveRoomPref.isBackgroundBroadcastingEnabled().put(backgroundMode)
    }

    /**
     * Saved to prefs so init re-applies radio mode next time; the views update at once.
     */
    fun setRadioEnabled(radioMode: Boolean) {
        broadcastingService?.setMirrored(radioMode)
        liveRoomPref.isRadioModeEnabled().put(radioMode)
        updateRadioViews()
    }

    /**
     * BitmapCache is cleared before the new overlay is handed to the service; null is passed
     * through as is.
     */
    fun setRadioImage(src: Bitmap?) {
        BitmapCache.clear()
        if (broadcastingService != null) {
            broadcastingService!!.setOverlayBitmap(src)
        }
    }

    fun dismissConfirmDialog() {
        if (confirmDialog != null) {
            confirmDialog!!.dismiss()
            confirmDialog = null
        }
    }

    /**
     * Clears selection on all six top buttons; buttons already unselected are left untouched.
     */
    fun clearTabSelections() {
        if (timelineButton.isSelected()) {
            timelineButton.setSelected(false)
        }
        if (commentLogButton.isSelected()) {
            commentLogButton.setSelected(false)
        }
        if (specialGiftButton.isSelected()) {
            specialGiftButton.setSelected(false)
        }
        if (rankingButton.isSelected()) {
            rankingButton.setSelected(false)
        }
        if (shopButton.isSelected()) {
            shopButton.setSelected(false)
        }
        if (purchaseLogButton.isSelected()) {
            purchaseLogButton.setSelected(false)
        }
    }

    /**
     * Toggles only while menuOpen is true, so from the initial open state it slides the menu
     * closed; the init call for portrait mode relies on this.
     */
    fun showMenuIfNeeded() {
        if (!menuOpen) {
            return
        }
        toggleMenu()
    }

    /**
     * Enabled and clickable are set together so a disabled button also stops taking touches.
     */
    private fun setFinishVotingButtonEnabled(isEnabled: Boolean) {
        finishVotingButton.isEnabled = isEnabled
        finishVotingButton.isClickable = isEnabled
    }

    /**
     * On live: red stop button, sharing on and bitrate changes off, with a voting sub-state that
     * shows the finish-voting button and disables the start-voting button. Off live: start styling
     * with restart or start wording from has_restart_live, and voting, sharing and finish-voting
     * off.
     */
    fun refreshButtons() {
        if (liveDataInstance.getProfile() != null && liveDataInstance.getProfile()!!.is_onlive) {
            broadcastButton.setBackgroundResource(R.drawable.rounded_button_red)
            broadcastButton.setButtonImageResource(R.drawable.stop_live)
            broadcastButton.setButtonText(
                    ResourceStrings.getString(R.string.L_OWNER_END_BROADCAST))
            shareButton.isEnabled = true
            qualityButton.isEnabled = false

            if (liveDataInstance.getLiveInfo().is_voting) {
                setFinishVotingButtonEnabled(true)
                finishVotingButton.visibility = VISIBLE
                topButtonArea.isClickable = true
                votingButton.isEnabled = false
            } else {
                setFinishVotingButtonEnabled(false)
                topButtonArea.isClickable = false
                votingButton.isEnabled = true
                finishVotingButton.visibility = INVISIBLE
            }
        } else {
            setFinishVotingButtonEnabled(false)
            topButtonArea.isClickable = false
            broadcastButton.setBackgroundResource(R.drawable.rounded_button_accent_color)
            broadcastButton.setButtonImageResource(R.drawable.start_live)
            if (liveDataInstance.getProfile() != null && liveDataInstance.getProfile()!!.has_restart_live) {
                broadcastButton.setButtonText(ResourceStrings.getString(R.string.L_RESTART))
            } else {
                broadcastButton.setButtonText(ResourceStrings.getString(R.string.L_LIVE_IS_START))
            }
            votingButton.isEnabled = false
            shareButton.isEnabled = false
            qualityButton.isEnabled = true
            finishVotingButton.visibility = INVISIBLE
        }
    }

    fun checkStartBroadcast(isOnAir: Boolean) {
        // Runs on the UI thread since it shows dialogs. Output is disabled unless a live stream is
        // running.
        activity.runOnUiThread(Runnable {
            if (!broadcastingService!!.isLiveStreaming) {
                disableOutput()
            }
            if (liveDataInstance.getProfile() != null) {
                // Prompts only when the profile says on live, the service has no session, and it
                // is not both live streaming and streaming.
                if (liveDataInstance.getProfile()!!.is_onlive && !broadcastingService!!.hasSession() &&
                    (!broadcastingService!!.isLiveStreaming || !broadcastingService!!.isStreaming)) {
                    // Dismissed first so only one confirmation is open at a time.
                    dismissConfirmDialog()
                    // Neither on air nor live streaming asks whether to start. Yes resumes via
                    // editTimelineTelop; no marks off air, stops the live locally and enables
                    // output.
                    if (!isOnAir && !broadcastingService!!.isLiveStreaming) {
                        confirmDialog = AlertDialogs.showConfirmWithLabels(activity, "",
                                                                           ResourceStrings.getString(
                                                                                   R.string.L_CONFIRM_START_BROADCASTING),
                                                                           R.string.L_YES_START_BROADCASTING,
                                                                           R.string.L_NO_DONT_START_BROADCASTING,
                                                                           DialogInterface.OnClickListener { dialog, which -> editTimelineTelop() },
                                                                           DialogInterface.OnClickListener { dialog, which ->
                                                                               refreshButtons()
                                                                               liveDataInstance.setOnAir(
                                                                                       false)
                                                                               stopLiveInternal()
                                                                               enableOutput()
                                                                           }, false)
                    } else {
                        // Otherwise the owner is asked to resume; declining finishes the live
                        // through the view model.
                        confirmDialog = AlertDialogs.showConfirm(activity, "",
                                                                 ResourceStrings.getString(
                                                                         R.string.L_OWNER_CONFIRM_RESUME_BROADCAST_MESSAGE),
                                                                 DialogInterface.OnClickListener { dialog, which ->
                                                                     editTimelineTelop()
                                                                 },
                                                                 DialogInterface.OnClickListener { dialog, which ->
                                                                     roomViewModel.finishLive()
                                                                 }, false)
                    }
                }
            }
        })
    }

    /**
     * Both are set from dimensions by applyOrientation; closeTransitionY stays 0 until that first
     * runs.
     */
    private var footerHeight = 0
    private var closeTransitionY = 0
    /**
     * Pixel sizes depend on orientation. The open/close area gets a copied LayoutParams with the
     * new height, and the menu constraints are reloaded from the matching layout before the group
     * visibilities are reapplied.
     */
    fun applyOrientation(portraitMode: Boolean) {
        footerHeight = resources.getDimensionPixelSize(if (portraitMode) R.dimen.room_owner_footer_height_portrait else R.dimen.room_owner_footer_height_landscape)
        closeTransitionY = resources.getDimensionPixelSize(
                if (portraitMode) R.dimen.room_owner_footer_close_transition_y_portrait else R.dimen.room_owner_footer_close_transition_y_landscape)

        // update footer height
        openCloseArea.layoutParams = ConstraintLayout.LayoutParams(
                openCloseArea.layoutParams as ConstraintLayout.LayoutParams).apply {
            height = footerHeight
        }

        // update menu layout
        val set = ConstraintSet()
        set.clone(welriVelArea)
        set.load(context,
                 if (portraitMode) R.layout.view_owner_footer_menu_portrait else R.layout.view_owner_footer_menu_landscape)
        set.applyTo(welriVelArea)
        groupLandscapeVisibleTopButtons.visibility = if (portraitMode) GONE else VISIBLE
        groupUseRadioOption.visibility = if (isRadioMode) VISIBLE else INVISIBLE
        groupUseVideoOption.visibility = if (isRadioMode) INVISIBLE else VISIBLE
        ViewUtils.setEnabled(useePartyButton, partyEnabled)
        // Cancelling leaves translationY mid-slide, which the snap near the end of this method
        // corrects.
        if (menuAnimator != null) {
            menuAnimator!!.cancel()
        }
        updateKaraokeSwitchVisibility()

        // The badge needs ecConfig's annotation, so it is set only when sales are available, which
        // also implies ecConfig is non-null.
        if (hasSalesAvailable()) {
            shopButton.setBadgeText(ecConfig!!.annotation)
        }
        // Shop and purchase-log buttons show only in landscape with sales available, for example
        // portrait always gives GONE.
        val visibility = if (portraitMode || !hasSalesAvailable()) GONE else VISIBLE
        shopButton.setVisibility(visibility)
        purchaseLogButton.setVisibility(visibility)
        translationY = if (menuOpen) 0f else closeTransitionY.toFloat()
        refreshButtons()
    }

    /**
     * Disabling keeps updateKaraokeSwitchVisibility from showing it again.
     */
    fun hideKaraokeSwitch() {
        karaokeSwitchButton.visibility = GONE
        karaokeSwitchButton.isEnabled = false
    }

    fun updateKaraokeSwitchVisibility() {
        // Visible only when enabled and either the menu is open or the layout is portrait.
        karaokeSwitchButton.visibility = if (karaokeSwitchButton.isEnabled && (menuOpen || isPortrait)) VISIBLE else GONE
    }

    /**
     * Callbacks sent to eventListener; triggers differ from names: onMenuOpened comes from the
     * radio button, onRadioToggled from the video button, onShareRequested from the voting button,
     * and onMenuClosed from the beautify button and toggleMenu.
     */
    interface FooterListener {
        fun onStateRefreshRequested()
        fun onMenuClosed()
        fun onMenuOpened()
        fun onPauseRequested()
        fun onLiveStartChanged(isPartyLive: Boolean)
        fun onLiveFinished()
        fun onPaidLiveChanged()
        fun onStopRequested()
        fun onShareRequested()
        fun onShowcaseRequested()
        fun onBitrateChanged()
        fun onImageSelectRequested()
        fun onRadioToggled()
    }

    fun notifyStateChanged() {
        if (eventListener != null) {
            eventListener.onStateRefreshRequested()
        }
    }

    /**
     * Copies the live id and broadcast server host, key and port, then marks the profile on live
     * with status 2 and its start time; requires a loaded profile.
     */
    fun applyStartResponse(startData: LiveStartResponse) {
        val liveInfo = liveDataInstance.getLiveInfo()
        liveInfo.live_id = startData.live_id
        liveInfo.bcsvr_host = startData.bcsvr_host
        liveInfo.bcsvr_key = startData.bcsvr_key
        liveInfo.bcsvr_port = startData.bcsvr_port
        liveDataInstance.getProfile()!!.is_onlive = true
        liveDataInstance.getLiveInfo().live_status = 2
        liveDataInstance.getProfile()!!.current_live_started_at = startData.started_at
    }

    fun hasSalesAvailable(): Boolean {
        // A null ecConfig counts as no sales.
        return ecConfig?.sales_available ?: false
    }

    /**
     * Set by onStartLiveClicked or setOriginEndpoint and read by startBroadcastStream.
     */
    private var originEndpoint: OriginEndpoint? = null
    fun setOriginEndpoint(endpoint: OriginEndpoint) {
        originEndpoint = endpoint
    }

    fun updatePartyBadge(request_received_count: Int) {
        if (useePartyButton.visibility == VISIBLE) {
            // A single space badge marks pending party requests and null clears it; nothing
            // changes while the button is hidden.
            useePartyButton.setBadgeText(if (request_received_count > 0) " " else null)
        }
    }

    init {
        // Inflated first because every view field below comes from this binding.
        binding = ViewOwnerFooterBinding.inflate(LayoutInflater.from(context), this, true)
        finishVotingButton = binding.finishVotingButton
        finishVotingButton.setOnClickListener { v: View? -> onFinishVotingClicked() }
        openCloseArea = binding.openCloseArea
        openCloseButton = binding.openCloseButton
        openCloseButton.setOnClickListener { v: View? -> onOpenCloseClicked() }
        karaokeSwitchButton = binding.switchKaraokeButton
        karaokeSwitchButton.setOnClickListener { v: View? -> onKaraokeSwitchClicked() }
        broadcastButton = binding.broadcast
        broadcastButton.setOnClickListener { v: View? -> onLiveActionClicked() }
        votingButton = binding.voting
        votingButton.setOnClickListener { v: View? -> onVotingClicked() }
        telopButton = binding.telop
        telopButton.setOnClickListener { v: View? -> onTelopClicked() }
        shareButton = binding.share
        shareButton.setOnClickListener { v: View? -> onShareClicked() }
        qualityButton = binding.menu.quality
        qualityButton.setOnClickListener { v: View? -> onQualityClicked() }
        val beautifyButton = binding.menu.beautify
        // The beautify button only sends the listener's onMenuClosed via notifyMenuToggle.
        beautifyButton.setOnClickListener { notifyMenuToggle() }
        cameraButton = binding.menu.camera
        cameraButton.setOnClickListener { v: View? -> onCameraClicked() }
        timelineButton = binding.timelineButton
        timelineButton.setOnClickListener { v: View? -> onTimelineClicked() }
        commentLogButton = binding.commentLogButton
        commentLogButton.setOnClickListener { v: View? -> onCommentLogClicked() }
        rankingButton = binding.rankingButton
        rankingButton.setOnClickListener { v: View? -> onRankingClicked() }
        specialGiftButton = binding.specialGiftButton
        specialGiftButton.setOnClickListener { v: View? -> onSpecialGiftClicked() }
        shopButton = binding.shopButton
        shopButton.setOnClickListener { v: View? -> onShopClicked() }
        purchaseLogButton = binding.purchaseLogButton
        purchaseLogButton.setOnClickListener { v: View? -> onPurchaseLogClicked() }
        useRadioButton = binding.menu.useRadio
        useRadioButton.setOnClickListener { v: View? -> onUseRadioClicked() }
        useVideoButton = binding.menu.useVideo
        useVideoButton.setOnClickListener { v: View? -> onUseVideoClicked() }
        useePartyButton = binding.menu.useParty
        useePartyButton.setOnClickListener { v: View? -> onUsePartyClicked() }
        imageSelectButton = binding.menu.imageSelect
        imageSelectButton.setOnClickListener { v: View? -> clickImageSelect() }
        topButtonArea = binding.topButtonArea
        groupLandscapeVisibleTopButtons = binding.groupLandscapeVisibleTopButtons
        groupUseVideoOption = binding.menu.groupUseVideoSettings
        groupUseRadioOption = binding.menu.groupUseRadioSettings
        groupBroadcastArea = binding.groupBroadcastArea
        welriVelArea = binding.menu.welriVelArea
        karaokePlayerContainer = binding.karaokePlayerContainer
        isPortrait = portraitMode
        this.ecConfig = ecConfig
        this.partyEnabled = partyEnabled
        this.videoContainer = videoContainer

        val holder = StreamHolder.instance.get()
        // requireNotNull throws IllegalArgumentException when StreamHolder has no controller.
        streamController = requireNotNull(holder?.streamController)
        // Scoped to the activity, so the view model is shared with other users of that activity.
        roomViewModel = ViewModelProviders.of(activity).get(
                RoomViewModel::class.java)
        bindDisplayService()
        // Registering here means onAttachedToWindow finds a listener and skips registering twice.
        registerDisplayListener2()
        // Hands the video surface, party listener and party preview to the service before output
        // is disabled.
        broadcastingService?.setSurfaceHolder(videoContainer.videoView.holder)
        broadcastingService?.setStreamListener(partyBroadcastEventListener)
        broadcastingService?.setPartyPreview(videoContainer.partyVideoView)
        disableOutput()
        refreshButtons()
        // Must run before showMenuIfNeeded so closeTransitionY is loaded when the menu slides
        // closed.
        applyOrientation(isPortrait)
        if (isPortrait) {
            showMenuIfNeeded()
        }
        if (partyEnabled) {
            roomViewModel.fetchPartyRequestReceived()
        }
        // Restores a saved radio mode, and a radio image file when one exists and decodes to a
        // bitmap.
        if (liveRoomPref.isRadioModeEnabled().get()) {
            setRadioEnabled(true)
        }
        updateRadioViews()
        if (isRadioMode) {
            val file = activity.currentFragment.getRadioImageFile()
            if (file.isFile) {
                val bmp = BitmapFactory.decodeFile(file.toString())
                if (bmp != null) {
                    setRadioImage(bmp)
                }
            }
        }
        // Seeds onAirSubject with the service's busy flag, or null when there is no service.
        liveDataInstance.onAirSubject.onNext(broadcastingService?.isBusy)
    }
}
