/*
 * Hosts one live room screen. It keeps the video container and its overlays (radio, karaoke, age
 * regulation, collaboration, and the activity's GL view moved into escapeFrame), and it binds
 * either the broadcaster's pusher service or the viewer's media and player services. It drives
 * PlatformFunctions through entering and leaving the room. onCreate registers the broadcast
 * receivers and, for owners only, the PiP controller. onViewCreated wires the observers and loads
 * the room, then enters it once liveViewModel.checkRedirect has emitted. A room switch
 * (onStateChanged) unbinds the services, waits for the same check, swaps in a new RoomFragment,
 * sets state to 1 and leaves the platform room, so the next onRoomLeft re-enters instead of
 * closing the screen. The int state is 1 after a switch, 2 once entered and 3 while stopped;
 * isPendingEnter holds an entry until the platform has finished launching.
 */
package jp.obtarel.showroom.feature.room

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.Uri
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.util.Rational
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.config.DeviceGate
import app.config.TargetGate
import app.room.ui.HiltShowRoomFragmentBase
import app.room.ui.RoomStateListener
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import app.fragment.autoCleared
import dialogs.AlertDialogFragment
import app.room.FollowUpdateEvent
import app.ui.ext.ViewUtils
import app.ui.ext.hideNavigationBars
import app.ui.ext.hideStatusBars
import app.ui.ext.isPortrait
import ext.resetSystemBars
import app.ui.ext.setLightNavigationBars
import app.ui.ext.setLightStatusBars
import app.ui.ext.setNavigationBarContrast
import app.ui.ext.showCaptionBar
import app.ui.ext.showNavigationBars
import app.fullscreen.FullScreenFragment
import app.hilt.menu.LeftWindowFragment
import ui.adapters.applyInsetsPadding
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.R
import jp.obtarel.showroom.core.cocos.SRCocos2dxViewProvider
import app.databinding.ShowRoomFragmentBinding
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePlayer
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import jp.obtarel.showroom.feature.room.view.CollaborationOverlayView
import jp.obtarel.showroom.feature.room.view.EscapeOctopusOverlayView
import jp.obtarel.showroom.feature.room.view.RoomRegulationOverlayView
import jp.obtarel.showroom.pref.SettingsPref
import app.fullscreen.resolveRadioUrl
import collaboration.menu.view.TopSnackbar
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import analytics.AppLogger
import analytics.LiveFunctionTracker
import androidx.navigation.fragment.NavHostFragment
import app.net.WebUtils
import pip.PipController
import broadcast.menu.RadioMenuViewModel
import broadcast.menu.AgeLimit
import app.shop.ExternalEcViewModel
import broadcast.menu.RadioMenuCallback
import broadcast.menu.RoomRegulationViewModel
import room.ChatViewModel
import app.room.viewmodel.CommentMarker
import room.CommentUiState
import app.room.viewmodel.FanBoostHost
import app.room.viewmodel.LayoutOverlayViewModel
import room.MissionRepository
import room.RoomDataViewModel
import room.RoomEventViewModel
import room.ShowRoomCallbacks
import app.room.viewmodel.ShowRoomViewModel
import app.room.viewmodel.GiftViewModel
import app.room.viewmodel.UserBlockViewModelHost
import app.room.viewmodel.UserBlockViewModel
import app.room.viewmodel.UserPopupRequestCompleted
import app.room.viewmodel.UserPopupViewModel
import jp.obtarel.showroom.data.source.remote.net.value.JallaTecRoom
import androidx.lifecycle.ViewModelProvider
import app.room.viewmodel.JallaTecViewModel
import viewmodel.GiftViewModelHost
import feature.room.store.RoomHostFragment
import app.battle.BattleTab
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import roominfo.RoomViewModel
import app.navigation2.PopUpToOption
import app.navigation2.navigator
import app.navigation2.router
import jp.obtarel.showroom.util.service.LocalServiceConnection
import app.theme.Theme
import app.timeline.TimelineManager
import tracker.LifecycleTrackerFactory
import app.util3.DeviceUtils
import app.util3.ScreenWakeLock
import app.util3.ThemeHelper
import app.util3.UserHelper

/**
 * Besides hosting the room, it receives media playback callbacks and room state callbacks. Each
 * playback or gift callback goes to the full-screen fragment when that fragment is visible, and to
 * the RoomFragment otherwise.
 */
class ShowRoomFragment :
    HiltShowRoomFragmentBase(),
    MediaPlayerService.PlaybackListener,
    GiftBoxFragment.Listener,
    RoomStateListener,
    MissionRepository,
    RoomHostFragment,
    CommentUiState,
    CommentMarker,
    FanBoostHost,
    ShowRoomCallbacks,
    GiftViewModelHost,
    UserBlockViewModelHost,
    RadioMenuCallback {

    /**
     * Compose state read by the TopSnackbar set up in setupTopSnackbar, so assigning it recomposes
     * the snackbar; showRadioMessage sets the text and visibility together.
     */
    var radioMessage: String by mutableStateOf("")

    /**
     * Set true by showRadioMessage and back to false by the snackbar's own dismiss callback.
     */
    var isRadioVisible: Boolean by mutableStateOf(false)

    /**
     * Created once, lazily, by ensureShopAnimation and then kept in overlayFrame for the
     * fragment's life.
     */
    var shopAnimationLayout: ShopAnimationLayout? = null
        private set
    /**
     * The RoomFragment in content_container. It is replaced on every room switch and looked up
     * again from the child fragment manager after recreation (see enterRoom).
     */
    var roomFragment: RoomFragment? = null
        private set
    /**
     * Its nullness serves as the full-screen flag: showFullScreen sets it, exitFullScreen clears
     * it, and onViewCreated restores it by tag after recreation.
     */
    var fullScreenFragment: FullScreenFragment? = null
        private set
    /**
     * Only room owners get a controller (see onCreate); every use is null-safe, so for viewers all
     * PiP calls do nothing.
     */
    var pipController: PipController? = null
        private set

    /**
     * The same timeline object is shared with timelineManager below. It is cleared on a room
     * switch and on a reload signal, and it loses the comments of any user who gets blocked.
     */
    private val timelineState = TimelineManager.Timeline()
    val timelineManager = TimelineManager(timelineState)

    private val liveViewModel_: Unit = Unit.let { }

    val liveViewModel: ShowRoomViewModel by viewModels()

    /**
     * Activity-scoped, so the regulation state is shared with other fragments in the same activity
     * rather than reset with this fragment.
     */
    private val regulationViewModel: RoomRegulationViewModel by activityViewModels()

    /**
     * Must be assigned before enterRoomInternal runs, which reads several settings from it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var settingsPref: SettingsPref

    /**
     * Read in observeViewModels, so it must be assigned before the room is entered.
     */
    lateinit var pipEvent: FollowUpdateEvent

    lateinit var userHelper: UserHelper

    /**
     * The first access needs the fragment attached, because requireActivity throws otherwise.
     */
    private val app: App by lazy {
        requireActivity().applicationContext as App
    }

    /**
     * When the binding is auto-cleared, the activity's shared GL container is taken out of
     * escapeFrame so it is free to be added to a new parent; onCreateView adds it back on the next
     * view.
     */
    var binding: ShowRoomFragmentBinding by autoCleared {
        val container = (activity as SRCocos2dxViewProvider).container
        if (container != null) {
            escapeFrame.removeView(container)
        }
    }

    /**
     * 0 before the first entry, 1 right after a room switch (onRoomLeft then re-enters), 2 once
     * entered, 3 while stopped. In state 3, enterRoomInternal refuses a plain entry.
     */
    private var state = 0
    /**
     * Blocks a second onStateChanged while a switch is running; enterRoomInternal and
     * leaveRoomReally clear it.
     */
    private var isSwitchingRoom = false
    /**
     * Set when enterRoomInternal is called before the platform has finished launching; onStart and
     * resumeEnter retry the entry while it is set.
     */
    private var isPendingEnter = false
    /**
     * Cached orientation, so onConfigurationChanged reacts only to an actual portrait/landscape
     * flip.
     */
    private var isPortrait = false
    /**
     * Each receiver is created and registered once in onCreate (null check), and unregistered and
     * nulled in onDestroy.
     */
    private var localeReceiver: BroadcastReceiver? = null
    private var connectivityReceiver: BroadcastReceiver? = null
    private var alertReceiver: BroadcastReceiver? = null

    private val roomDataViewModel: RoomDataViewModel by viewModels()

    private val roomViewModel: RoomViewModel by viewModels()

    // The room's collaboration and battle store, which the menus reach through RoomHostFragment.
    private val roomStoreViewModel: feature.room.store.RoomViewModel by viewModels()

    private val eventViewModel: RoomEventViewModel by viewModels()

    private val chatViewModel: ChatViewModel by viewModels()

    private val overlayViewModel: LayoutOverlayViewModel by viewModels()

    val telopViewModel: ExternalEcViewModel by viewModels()

    val radioViewModel: RadioMenuViewModel by viewModels()

    private val giftViewModel: GiftViewModel by viewModels()

    /**
     * Lazy because it needs the activity; it is first built when a gift is sent.
     */
    private val giftingPresenter by lazy { GiftingPresenter(requireActivity()) }

    private val userPopupViewModel: UserPopupViewModel by activityViewModels()

    private val userBlockViewModel: UserBlockViewModel by viewModels()

    /**
     * Built in onCreate; monitoring is started in onStart and stopped in onStop.
     */
    private lateinit var keepScreenOnHelper: ScreenWakeLock
    /**
     * The current radio image load. setRadioImage disposes it before starting another, so a slow
     * earlier load cannot overwrite a newer image.
     */
    private var imageRequest: Disposable? = null

    /**
     * The viewer's media service. The video container is reloaded before the base class records
     * the service; after that, the fragment becomes its playback listener and the room fragment is
     * told it connected.
     */
    private val mediaServiceConnection =
        object : LocalServiceConnection<MediaPlayerService_>(MediaPlayerService_::class.java) {
            override fun onServiceConnected(
                className: ComponentName,
                binder: IBinder
            ) {
                videoViewContainer.reload()
                super.onServiceConnected(className, binder)
                val service: MediaPlayerService = this.service ?: return
                service.setPlaybackListener(this@ShowRoomFragment)
                roomFragment?.onMediaServiceConnected()
                // Both paths resume the service; one that was already playing also has its video
                // turned back on.
                if (service.isPlaying()) {
                    service.resume()
                    service.player.setVideoEnabled(true)
                    return
                }
                service.resume()
            }

            override fun onServiceDisconnected(className: ComponentName) {
                // Clears the listener so playback callbacks stop reaching this fragment once the
                // service is gone.
                super.onServiceDisconnected(className)
                service.setPlaybackListener(null)
            }
        }

    /**
     * The viewer's player service; the container is reloaded after the base class stores the
     * service.
     */
    private val playerServiceConnection =
        object : LocalServiceConnection<TRTCLivePlayer>(TRTCLivePlayer::class.java) {
            override fun onServiceConnected(
                className: ComponentName,
                binder: IBinder
            ) {
                super.onServiceConnected(className, binder)
                videoViewContainer.reload()
            }
        }

    /**
     * Bound only for room owners (see bindServices); the container is told once the pusher service
     * is available.
     */
    private val pusherServiceConnection =
        object : LocalServiceConnection<TRTCLivePusherService>(TRTCLivePusherService::class.java) {
            override fun onServiceConnected(
                className: ComponentName,
                binder: IBinder
            ) {
                super.onServiceConnected(className, binder)
                videoViewContainer.onPusherConnected()
            }
        }

    /**
     * Registered in onCreate with this fragment as lifecycle owner, so it is active only while the
     * fragment is at least started.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }

    /**
     * Reapplies the system-bar layout each time the window gets focus back. It is added in onStart
     * and removed in onStop.
     */
    private val windowFocusListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
            if (hasFocus) {
                applyLayout(isPortrait, fullScreenFragment != null)
            }
        }

    /**
     * Null until bindServices has connected the media service, and again after unbinding; callers
     * use ?. throughout.
     */
    val mediaService: MediaPlayerService_?
        get() = mediaServiceConnection.service

    /**
     * 0 means no room yet, and enterRoomInternal does nothing in that case.
     */
    val roomId: Int
        get() = liveViewModel.roomId.value

    val broadcastLabel: BroadcastLabelView
        get() = binding.broadcastLabel

    val collaborationOverlay: CollaborationOverlayView
        get() = binding.collaborationOverlay

    val escapeOctopusOverlay: EscapeOctopusOverlayView
        get() = binding.escapeOverlay

    val escapeFrame: FrameLayout
        get() = binding.escapeFrame

    /**
     * Casts the host activity; an activity that is not an SRCocos2dxViewProvider makes this throw
     * ClassCastException.
     */
    val glView: GLSurfaceView?
        get() = (activity as SRCocos2dxViewProvider).glView

    val karaokeLogo: KaraokeLogoView
        get() = binding.karaokeLogo

    val karaokeFrame: FrameLayout
        get() = binding.karaokeFrame

    val leftWindowContainer: FrameLayout
        get() = binding.radioFrame

    /** The landscape room's left window (event and support, preliminary event, VS); null while the room has no view. */
    val leftWindow: LeftWindowFragment?
        get() = childFragmentManager.findFragmentById(R.id.left_window_container) as? LeftWindowFragment

    val newVideoView: SurfaceView
        get() = binding.videoContainer.newVideoView

    val rightWindowContainer: FrameLayout
        get() = binding.roomRegulationFrame

    val roomRegulationOverlay: RoomRegulationOverlayView
        get() = binding.roomRegulationOverlay

    val overlayFrame: FrameLayout
        get() = binding.overlayFrame

    val videoView: SurfaceView
        get() = binding.videoContainer.videoView

    val videoViewContainer: VideoViewContainer
        get() = binding.videoContainer

    /**
     * Returns silently if there is no router or the URI has no destination. Otherwise it navigates
     * up out of this screen first, then opens the destination without popping anything further.
     */
    fun openUrl(url: String) {
        val resolver = router ?: return
        val destination = resolver.resolve(Uri.parse(url)) ?: return
        NavHostFragment.findNavController(this).navigateUp()
        val navigator = this.navigator ?: return
        navigator.navigate(requireActivity(), destination, PopUpToOption.NoPopUp)
    }

    /**
     * Passing a null tag empties the child back stack before the replace (see addChildFragment); a
     * room switch relies on this.
     */
    fun setRoomFragment(
        roomFragment: RoomFragment,
        backStackTag: String?
    ) {
        this.roomFragment = roomFragment
        addChildFragment(roomFragment, backStackTag)
    }

    fun resetVideoView() {
        videoViewContainer.resetCurrentView()
    }

    fun setFrameVisible(isVisible: Boolean) {
        setViewVisible(escapeFrame, isVisible)
    }

    fun setRadioOverlayVisible(isVisible: Boolean) {
        ViewUtils.setVisible(binding.radioOverlay, isVisible)
    }

    fun attachVideoSurface() {
        mediaService?.setSurfaceHolder(videoView.holder)
    }

    /**
     * Hides by moving the view 10000 px to the right instead of changing its visibility, so the
     * view stays attached and laid out; showing it puts it back at x 0.
     */
    fun setViewVisible(
        view: View,
        isVisible: Boolean
    ) {
        if (isVisible) {
            view.x = 0f
            return
        }
        view.x = 10000f
    }

    /**
     * Only the room owner ever sees the age overlay, and an adult viewer model yields
     * AgeLimit.NONE. For example, an owner with shouldShow true, not adult, and a limitAge other
     * than NONE gets showRegulation(limitAge); any non-owner always gets hideRegulation.
     */
    fun observeLimitAge() {
        val viewModel = regulationViewModel
        viewModel.shouldShow.observe(viewLifecycleOwner) { shown ->
            val limitAge =
                if (viewModel.isAdult()) {
                    AgeLimit.NONE
                } else {
                    viewModel.limitAge
                }
            val isOwner = app.userHelper.isRoomOwnerOf(roomId)
            if (isOwner) {
                if (shown && limitAge != AgeLimit.NONE) {
                    showRegulation(limitAge)
                } else {
                    hideRegulation()
                }
            } else {
                hideRegulation()
            }
        }
    }

    fun setupTopSnackbar() {
        binding.composeView.apply {
            // Dispose of the Composition when the view's LifecycleOwner
            // is destroyed
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            // The snackbar reads radioMessage and isRadioVisible, and its dismiss lambda writes
            // isRadioVisible back to false.
            setContent {
                Theme(false) {
                    TopSnackbar(radioMessage, isRadioVisible) { isRadioVisible = false }
                }
            }
        }
    }

    /**
     * Adds the full-screen fragment only if none is already tagged, reusing the existing instance
     * if there is one. The replace on rootLayout goes on the back stack under the tag so
     * exitFullScreen can pop it inclusively. roomFragment.onStop runs even when full screen was
     * already showing.
     */
    fun showFullScreen() {
        val fm = childFragmentManager
        if (fm.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG) == null) {
            if (fullScreenFragment == null) {
                fullScreenFragment = FullScreenFragment()
            }
            val transaction = fm.beginTransaction()
            transaction.addToBackStack(FULL_SCREEN_FRAGMENT_TAG)
            transaction.replace(R.id.rootLayout, fullScreenFragment!!, FULL_SCREEN_FRAGMENT_TAG)
            transaction.commit()
            setRadioOverlayVisible(false)
            applyLayout(isPortrait, true)
        }
        roomFragment?.onStop()
    }

    /** Opens the gift box over the room; what is picked there goes out through giftingPresenter. */
    fun showGiftBox() {
        giftViewModel.setRoomId(roomId)
        val giftBox = GiftBoxFragment.newInstance(true, false)
        childFragmentManager.beginTransaction().add(binding.overlayFrame.id, giftBox, GIFT_BOX_TAG).addToBackStack(GIFT_BOX_TAG).commit()
        // Collected in the gift box's own lifecycleScope, so gift events stop being handled once
        // the gift box is destroyed.
        giftBox.lifecycleScope.launch { giftViewModel.giftEvents().collect(::sendGift) }
    }

    /**
     * The presenter is refreshed with the current live info, user and gift before every send;
     * freeGift picks the free send, and everything else goes out as a bulk send of the same
     * amount.
     */
    private fun sendGift(event: GiftViewModel.GiftEvent) {
        giftingPresenter.setLiveInfo(liveViewModel.liveInfo.value)
        giftingPresenter.setCurrentUser(giftViewModel.liveCurrentUser().value)
        giftingPresenter.setGift(event.gift())
        if (event.freeGift) giftingPresenter.sendFreeGift(event.amount()) else giftingPresenter.sendBulkGift(event.amount())
    }

    /** Opens the user card that UserPopupViewModel.show loaded: the room's card when the user has a room. */
    private fun showUserPopup(result: UserPopupRequestCompleted) {
        // Nothing opens when the request carries no profile.
        val userProfile = result.userProfile ?: return
        val isMuted = userBlockViewModel.isBlocked(userProfile.userId)
        // The room's active-fan state as the room's poll last brought it (the card's fan-level icons).
        val fanState = ViewModelProvider(this)[JallaTecViewModel::class.java].room ?: JallaTecRoom()
        if (userProfile.hasRoomProfile()) {
            RoomProfileDialogFragment.create(roomId, userProfile, fanState, result.ignoreHateMenu, isMuted).showDialog(childFragmentManager)
        } else {
            UserProfileDialogFragment.newInstance(roomId, userProfile, fanState, result.ignoreHateMenu, isMuted).showSafely(childFragmentManager)
        }
    }

    /**
     * An empty or null description shows nothing. The OK button opens the URL only when one was
     * given.
     */
    fun showAlertDialog(
        desc: String,
        url: String?
    ) {
        if (TextUtils.isEmpty(desc)) {
            return
        }
        val dialogFragment = KickOutDescriptionDialogFragment.newInstance(desc)
        dialogFragment.setListener(object : KickOutDescriptionDialogFragment.OkListener {
            override fun onOk() {
                url?.let { openUrl(it) }
            }
        })
        dialogFragment.showDialog(childFragmentManager)
    }

    fun showRegulation(limitAge: AgeLimit) {
        roomRegulationOverlay.showAgeLimit(limitAge)
    }

    fun showRadioMessage(message: String) {
        radioMessage = message
        isRadioVisible = true
    }

    /**
     * Clears the endpoint before stopping, and does nothing when the media service is not bound.
     */
    fun stopMediaService() {
        mediaService?.run {
            setEndpoint(null, true)
            stopPlayback(true)
        }
    }

    /**
     * A null destination throws NullPointerException at the !!; restoreVideoViewTo behaves the
     * same way.
     */
    fun attachVideoViewTo(dest: ViewGroup?) {
        videoViewContainer.attachTo(dest!!)
    }

    fun restoreVideoViewTo(dest: ViewGroup?) {
        videoViewContainer.restoreTo(dest!!)
    }

    fun setKaraokeLogoVisible(isVisible: Boolean) {
        ViewUtils.setVisible(binding.karaokeLogo, isVisible)
    }

    fun setKaraokeLayoutParams(layoutParams: FrameLayout.LayoutParams?) {
        karaokeFrame.layoutParams = layoutParams
    }

    /**
     * A null URL clears the overlay at once. A new URL keeps the previous image until the new one
     * loads, and keeps it for good if the load fails, because onError does nothing.
     */
    fun setRadioImage(radioImageUrl: String?) {
        imageRequest?.dispose()
        imageRequest = null
        if (radioImageUrl == null) {
            binding.radioOverlay.setImage(null)
            return
        }
        val context = context ?: return
        // Hardware bitmaps are turned off so the result is a normal software bitmap. Only
        // BitmapDrawable results reach the overlay; other drawable types are ignored.
        imageRequest =
            Coil
                .imageLoader(context)
                .enqueue(
                    ImageRequest
                        .Builder(context)
                        .allowHardware(false)
                        .data(radioImageUrl)
                        .target(
                            object : Target {
                                override fun onSuccess(result: Drawable) {
                                    (result as? BitmapDrawable)?.bitmap?.also { bitmap ->
                                        binding.radioOverlay.setImage(bitmap)
                                    }
                                }

                                override fun onStart(placeholder: Drawable?) {
                                }

                                override fun onError(error: Drawable?) {
                                }
                            }
                        ).build()
                )
    }

    fun setRadioLayoutParams(layoutParams: FrameLayout.LayoutParams?) {
        binding.radioOverlay.layoutParams = layoutParams
        binding.radioOverlay.invalidate()
    }

    fun setRegulationLayoutParams(layoutParams: FrameLayout.LayoutParams?) {
        binding.roomRegulationOverlay.layoutParams = layoutParams
        binding.roomRegulationOverlay.invalidate()
    }

    fun addKaraokeTelop(karaokeTelopView: View) {
        karaokeFrame.addView(karaokeTelopView)
    }

    /**
     * Creates and adds the layout only once; the room fragment is then given an initial position
     * of all zeros.
     */
    fun ensureShopAnimation() {
        if (shopAnimationLayout == null) {
            shopAnimationLayout = ShopAnimationLayout_.create(requireContext())
            overlayFrame.addView(shopAnimationLayout)
            roomFragment?.setShopAnimationPosition(0f, 0f, 0f)
        }
    }

    /**
     * Does nothing unless the fragment is added and the child manager's state is not yet saved,
     * because committing after state is saved throws. A tag adds the replace to the back stack; a
     * null tag first pops the whole child stack.
     */
    private fun addChildFragment(
        fragment: Fragment,
        backStackTag: String?
    ) {
        if (isAdded && !childFragmentManager.isStateSaved) {
            AppLogger.logInfo("toFragment : " + fragment.javaClass.name + "" + backStackTag)
            val fm = childFragmentManager
            val transaction = fm.beginTransaction()
            if (backStackTag != null) {
                transaction.addToBackStack(backStackTag)
            } else {
                fm.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
            }
            transaction.replace(R.id.content_container, fragment, backStackTag)
            transaction.commit()
        }
    }

    /**
     * Back press goes to full screen first. With an empty child stack it goes back to the previous
     * room from history. Otherwise this callback is disabled and the press dispatched again, so
     * the next handler takes it instead of this one.
     */
    private fun handleBackPress() {
        if (dismissFullScreen()) {
            return
        }
        val fragmentStackCount = childFragmentManager.backStackEntryCount
        AppLogger.logInfo("cnt = $fragmentStackCount")
        if (fragmentStackCount == 0) {
            RoomHistoryHelper.popPreviousRoom(this)
            return
        }
        backPressedCallback.isEnabled = false
        requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Returns true when full screen was open and has been closed, which means the back press has
     * been used up.
     */
    fun dismissFullScreen(): Boolean {
        if (fullScreenFragment != null) {
            exitFullScreen()
            roomFragment?.onFullScreenClosed()
            return true
        }
        return false
    }

    /**
     * Pops the tagged full-screen entry and everything above it, then clears the flag before
     * applying the windowed layout; roomFragment.onStart runs either way.
     */
    fun exitFullScreen() {
        val fm = childFragmentManager
        if (fm.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG) != null) {
            fm.popBackStack(FULL_SCREEN_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            fullScreenFragment = null
            applyLayout(isPortrait, isFullScreen = false)
        }
        roomFragment?.onStart()
    }

    /**
     * A visible full-screen fragment takes the event instead of the room fragment.
     */
    override fun onPlaybackStopped() {
        val fullScreen = fullScreenFragment
        if (fullScreen?.isVisible == true) {
            fullScreen.onPlaybackStopped()
            return
        }
        roomFragment?.onPlaybackStopped()
    }

    override fun onPlaybackStarted() {
        // Owners never react to playback starting; only viewers pass it on.
        if (!liveViewModel.isOwner.value) {
            val fullScreen = fullScreenFragment
            if (fullScreen?.isVisible == true) {
                fullScreen.onPlaybackStarted()
                return
            }
            roomFragment?.onPlaybackStarted()
        }
    }

    /**
     * With a room fragment, history is cleared and the platform room left only if its player is
     * ready, and nothing happens otherwise. Without one, history is cleared and the screen closes.
     */
    override fun onStateReset() {
        val roomFragment = this.roomFragment
        if (roomFragment != null) {
            if (roomFragment.isPlayerReady()) {
                RoomHistoryHelper.clearRoomHistory()
                PlatformFunctions.leaveRoom()
            }
            return
        }
        RoomHistoryHelper.clearRoomHistory()
        NavHostFragment.findNavController(this).navigateUp()
    }

    override fun onGiftsChanged() {
        val fullScreen = fullScreenFragment
        if (fullScreen?.isVisible == true) {
            fullScreen.updateGifts()
            return
        }
        roomFragment?.updateGifts()
    }

    /**
     * Ignored unless the room fragment's player is ready and no switch is running. Then history is
     * recorded (only for a positive id with storeHistory), the services are unbound, and the new
     * id is saved in both view models. The rest runs once the redirect check emits.
     */
    override fun onStateChanged(
        roomId: Int,
        storeHistory: Boolean
    ) {
        val room = roomFragment ?: return
        if (!room.isPlayerReady()) return

        if (isSwitchingRoom) {
            AppLogger.logInfo("switchRoom ignored: already switching room")
            return
        }

        isSwitchingRoom = true
        AppLogger.logBreadcrumb("Start switch room to $roomId")

        if (storeHistory && roomId > 0) {
            recordHistory(roomId)
        }
        unbindServices()
        liveViewModel.saveRoomId(roomId)
        roomViewModel.setRoomId(roomId)
        launchRoomCollect(roomId) {
            setRoomFragmentAfterSwitch(roomId)
        }
    }

    /**
     * Binds the services matching the new room's ownership and clears the old live, timeline and
     * regulation state before building the new RoomFragment. Setting state to 1 before leaveRoom
     * makes the following onRoomLeft re-enter rather than close the screen.
     */
    private fun setRoomFragmentAfterSwitch(roomId: Int) {
        bindServices(app.userHelper.isRoomOwnerOf(roomId))
        liveViewModel.endLive()
        timelineManager.clear()
        regulationViewModel.clearRegulation()
        roomFragment?.stopPlayback()
        val room =
            RoomFragment
                .builder()
                .roomId(roomId)
                .build()

        setRoomFragment(room, null)
        // The room store joins the room entered: its partner comes with the room's profile.
        roomStoreViewModel.joinRoom(roomId)
        // The store was cleared above: the new room's live, profile and batch load as on entering.
        roomDataViewModel.loadRoom(roomId, app.userHelper.isRoomOwnerOf(roomId))

        state = 1
        PlatformFunctions.leaveRoom()
    }

    fun showRadioAlert(
        message: String,
        url: String
    ) {
        stopMediaService()
        showAlertDialog(message, url)
    }

    /**
     * Fresh start: builds and enters a new room fragment. Restored state: reuses the fragment
     * already in content_container, leaves the platform room and enters again. No saved state but
     * a fragment still held (a recreated view): re-enters with isReEnter true, which gets past the
     * stopped-state check.
     */
    fun enterRoom(savedInstanceState: Bundle?) {
        if (savedInstanceState == null && roomFragment == null) {
            val roomFragment =
                RoomFragment
                    .builder()
                    .roomId(roomId)
                    .build()

            AppLogger.logBreadcrumb("Entering room:$roomId")

            this.roomFragment = roomFragment
            setRoomFragment(roomFragment, null)
            enterRoomInternal(false)
        } else if (savedInstanceState != null) {
            roomFragment =
                childFragmentManager.findFragmentById(R.id.content_container) as RoomFragment
            PlatformFunctions.leaveRoom(false)
            enterRoomInternal(false)
        } else {
            PlatformFunctions.leaveRoom(false)
            enterRoomInternal(true)
        }
        observeViewModels()
    }

    /**
     * Drops the current room from history, binds the services for the user's role, then starts the
     * collectors and observers, all tied to the view lifecycle.
     */
    private fun observeViewModels() {
        RoomHistoryHelper.popIfCurrentRoom(roomId)
        bindServices(app.userHelper.isRoomOwnerOf(roomId))
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle uses the fragment's lifecycle at CREATED, inside a coroutine
            // scoped to the view lifecycle.
            this@ShowRoomFragment.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launch {
                    // Resolves the radio image URL from the first non-null live info plus the
                    // profile; distinctUntilChanged skips a reload when the URL is unchanged.
                    combine(liveViewModel.liveInfo.filterNotNull(), liveViewModel.liveDataStore.profileFlow, ::resolveRadioUrl)
                        .distinctUntilChanged()
                        .collect { setRadioImage(it) }
                }
                launch {
                    eventViewModel.isKaraokeLogoVisible.collect { setKaraokeLogoVisible(it) }
                }
            }
        }
        overlayViewModel.refresh.observe(viewLifecycleOwner) {
            attachVideoSurface()
        }
        overlayViewModel.visibility.observe(viewLifecycleOwner) { visibility ->
            videoViewContainer.visibility = visibility
        }
        // The same params are given to the video container and the karaoke, regulation and radio
        // layers, so the overlays cover exactly the video's area.
        overlayViewModel.layoutParams.observe(viewLifecycleOwner) { layoutParams ->
            val container = videoViewContainer
            container.layoutParams = layoutParams
            container.invalidate()
            setKaraokeLayoutParams(layoutParams)
            setRegulationLayoutParams(layoutParams)
            setRadioLayoutParams(layoutParams)
        }
        telopViewModel.externalEc.observe(viewLifecycleOwner) {
            videoViewContainer.reload()
        }
        // Each pip event is passed to the controller as a user-leave hint; viewers have no
        // controller, so for them this does nothing.
        pipEvent.event.observe(viewLifecycleOwner) {
            pipController?.onUserLeaveHint()
        }
    }

    fun restoreAutoEnterPip() {
        if (DeviceUtils.isPictureInPictureSupported(requireContext())) {
            pipController?.setPipEnabled(true)
        }
    }

    fun resumeEnter() {
        if (isPendingEnter) {
            enterRoomInternal(
                false
            )
        }
    }

    /**
     * Full screen hides the status bars. Windowed portrait shows the navigation and caption bars,
     * and windowed landscape hides navigation but keeps the caption. For insets, windowed
     * landscape passes (true, false, true, true, false), windowed portrait (false, true, false,
     * true, false), and full-screen landscape (false, false, false, true, false).
     */
    fun applyLayout(
        isPortrait: Boolean,
        isFullScreen: Boolean
    ) {
        val rootView: View = binding.videoFrame
        rootView.setPadding(0, 0, 0, 0)
        if (isFullScreen) {
            hideStatusBars()
        } else if (isPortrait) {
            showNavigationBars()
            showCaptionBar()
        } else {
            hideNavigationBars()
            showCaptionBar()
        }
        val rootLayout = binding.videoFrame
        applyInsetsPadding(
            rootLayout,
            !isPortrait && !isFullScreen,
            isPortrait,
            !isPortrait && !isFullScreen,
            true,
            false
        )
    }

    /**
     * State 1 (set at the end of a room switch) turns the leave into a re-entry; any other state
     * closes the screen.
     */
    fun onRoomLeft() {
        AppLogger.logInfo("onDidLeaveRoom")
        if (state == 1) {
            reenterRoom()
            return
        }
        leaveRoomReally()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result turns PiP auto-enter back on, on devices that support it.
        if (resultCode == Activity.RESULT_CANCELED) {
            restoreAutoEnterPip()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Acts only on an actual flip. Moving to portrait closes every window of the landscape
        // left panel.
        if (isPortrait != newConfig.isPortrait) {
            isPortrait = newConfig.isPortrait
            applyLayout(isPortrait, fullScreenFragment != null)
            if (isPortrait) leftWindow?.closeAllWindows()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Orientation is unlocked here; onDestroy locks it back to portrait.
        isPortrait = resources.configuration.isPortrait

        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        keepScreenOnHelper = ScreenWakeLock(requireActivity())

        AppLogger.logStackTraceAt()

        PlatformFunctions.setShowroomFragment(this)

        roomViewModel.setRoomId(roomId)
        // The PiP controller exists only when the current user owns the room.
        if (app.userHelper.isRoomOwnerOf(roomId)) {
            pipController = PipController.create(requireActivity(), PipCallback())
        }
        LifecycleTrackerFactory.create(context).attach(requireActivity())

        // Init runs before the receivers are set up, and a locale change runs it again.
        PlatformFunctions.init()
        var filter = IntentFilter()
        filter.addAction(Intent.ACTION_LOCALE_CHANGED)
        if (localeReceiver == null) {
            localeReceiver =
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context,
                        intent: Intent
                    ) {
                        PlatformFunctions.init()
                    }
                }
            requireActivity().registerReceiver(localeReceiver, filter)
        }
        filter = IntentFilter()
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        if (connectivityReceiver == null) {
            connectivityReceiver =
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context,
                        intent: Intent
                    ) {
                        // Passes the current network type to the room fragment on every
                        // connectivity broadcast.
                        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
                            val roomFragment = roomFragment
                            roomFragment?.onNetworkStatusChanged(WebUtils.getNetworkType())
                        }
                    }
                }
            requireActivity().registerReceiver(connectivityReceiver, filter)
        }
        filter = IntentFilter()
        // An in-app local broadcast that shows an alert with the title and message extras; an
        // intent without extras shows nothing.
        filter.addAction("SHOW_ALERT_DIALOG")
        if (alertReceiver == null) {
            alertReceiver =
                object : BroadcastReceiver() {
                    override fun onReceive(
                        context: Context,
                        intent: Intent
                    ) {
                        val bundle = intent.extras
                        if (bundle != null) {
                            AlertDialogFragment
                                .Builder()
                                .setTitle(bundle.getString("title"))
                                .setMessage(bundle.getString("message"))
                                .setPositiveButtonTextRes(R.string.L_OK)
                                .build()
                                .show(
                                    childFragmentManager,
                                    "alert_dialog_via_intent"
                                )
                        }
                    }
                }
            val manager = context?.let { LocalBroadcastManager.getInstance(it) }
            manager?.registerReceiver(alertReceiver!!, filter)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity's inflater and no parent; the fragment manager attaches the
        // returned root.
        val newInflater = LayoutInflater.from(activity)
        val binding = ShowRoomFragmentBinding.inflate(newInflater, null, false)
        this.binding = binding
        val glContainer = (activity as SRCocos2dxViewProvider).container
        // Walks up from the GL container's parent until it reaches a ViewGroup, removes the
        // container there, then adds it to escapeFrame. In the usual case the direct parent is
        // already a ViewGroup and the loop does not run.
        glContainer?.run {
            // Detach the shared GL container from its current ViewGroup ancestor
            var p = parent as? View
            while ((p is View) && (p !is ViewGroup)) {
                p = p.parent as? View
            }
            val parentGroup = p as? ViewGroup
            parentGroup?.removeView(glContainer)

            escapeFrame.addView(glContainer)
        }
        return this.binding.root
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onDestroy() {
        super.onDestroy()
        // Only the instance currently registered with PlatformFunctions leaves the room and
        // unregisters, so destroying an older instance does not disturb a newer one that has
        // registered.
        if (PlatformFunctions.isCurrentShowroomFragment(this)) {
            PlatformFunctions.leaveRoom(false)
            PlatformFunctions.unsetShowroomFragment(this)
        }
        AppLogger.logStackTraceAt()
        if (PlatformFunctions.isCurrentShowroomFragment(this)) {
            PlatformFunctions.leaveRoom(false)
            PlatformFunctions.unsetShowroomFragment(this)
        }
        if (localeReceiver != null) {
            requireActivity().unregisterReceiver(localeReceiver)
            localeReceiver = null
        }
        if (connectivityReceiver != null) {
            requireActivity().unregisterReceiver(connectivityReceiver)
            connectivityReceiver = null
        }
        if (alertReceiver != null) {
            context?.run {
                LocalBroadcastManager
                    .getInstance(this)
                    .unregisterReceiver(alertReceiver!!)
            }
            alertReceiver = null
        }
        // Services are unbound, Coil's memory cache is cleared, and the activity goes back to
        // portrait only after all receivers are gone.
        unbindServices()
        context?.run {
            Coil
                .imageLoader(this)
                .memoryCache
                ?.clear()
        }
        requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDestroyView() {
        val view = view
        if (view != null) {
            val videoViewContainer =
                view.findViewById<VideoViewContainer>(R.id.videoViewContainer)
            // The preview is released while the view still exists, before super tears it down.
            videoViewContainer?.previewView?.release()
        }
        super.onDestroyView()
        resetSystemBars()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        pipController?.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        AppLogger.logStackTraceAt()
        super.onSaveInstanceState(outState)
        // The live data store is saved after the base class has written its state.
        liveViewModel.saveLiveDataStore()
    }

    override fun onStart() {
        super.onStart()
        // While the room is started the bars are dark, with no navigation contrast; onStop
        // restores them from the system theme.
        setLightStatusBars(false)
        setLightNavigationBars(false)
        setNavigationBarContrast(false)
        binding.root.viewTreeObserver?.addOnWindowFocusChangeListener(windowFocusListener)
        // On return from stop, state 3 becomes 2 and any pending entry is retried.
        if (state == 3) {
            state = 2
            if (isPendingEnter) {
                enterRoomInternal(false)
            }
        }

        LifecycleTrackerFactory.create(context).start(requireActivity())
        keepScreenOnHelper.startMonitoring()

        AppLogger.logScreenView(ShowRoomFragment::class.java.simpleName)
    }

    override fun onStop() {
        super.onStop()
        val useLightBars = !ThemeHelper.isSystemDarkMode(requireContext())
        setLightStatusBars(useLightBars)
        setLightNavigationBars(useLightBars)
        setNavigationBarContrast(true)
        binding.root.viewTreeObserver?.removeOnWindowFocusChangeListener(windowFocusListener)
        // State 3 makes enterRoomInternal refuse a plain entry until onStart runs again; a
        // re-entry (isReEnter) is still allowed.
        state = 3
        PlatformFunctions.clearStackTask()

        LifecycleTrackerFactory.create(context).stop(requireActivity())
        keepScreenOnHelper.stopMonitoring()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Only the old video surface hands its holder to the media service; the new view's
        // callback only logs.
        videoView.holder?.addCallback(VideoSurfaceCallback())
        newVideoView.holder?.addCallback(RoomSurfaceCallback())

        // Restores the full-screen reference from a tagged fragment that survived recreation, so
        // the layout below matches.
        fullScreenFragment =
            childFragmentManager.findFragmentByTag(FULL_SCREEN_FRAGMENT_TAG) as? FullScreenFragment
        applyLayout(isPortrait, fullScreenFragment != null)
        setupTopSnackbar()
        observeLimitAge()
        userPopupViewModel.popupRequest.observe(viewLifecycleOwner, ::showUserPopup)
        // The user card's mute (and the owner's block) takes the user's comments out of the timeline.
        userBlockViewModel.getBlockedUserIds().observe(viewLifecycleOwner) { timelineManager.removeCommentsByUser(it) }
        // Blocking a single user takes that user's comments out of the timeline right away; a null
        // id is ignored.
        userBlockViewModel.getLastBlockedUser().observe(viewLifecycleOwner) { id -> if (id != null) timelineManager.removeCommentsByUser(hashSetOf(id)) }
        roomDataViewModel.loadRoom(roomId, app.userHelper.isRoomOwnerOf(roomId))
        // A poll that finds the room gone on or off air loads it again, its timeline anew from the reload's logs.
        roomDataViewModel.reloadSignal.observe(viewLifecycleOwner) {
            timelineManager.clear()
            roomDataViewModel.loadRoom(roomId, app.userHelper.isRoomOwnerOf(roomId))
        }
        // The left window is added only if none was restored into its container.
        if (leftWindow == null) {
            childFragmentManager.beginTransaction().replace(leftWindowContainer.id, LeftWindowFragment.newInstance()).commit()
        }
        roomStoreViewModel.joinRoom(roomId)
        // The overlay's partner name opens her room info, the owner's mute mutes her sound, and a top 3 opens the VS tab on its side.
        collaborationOverlay.onRoomInfoClick = roomStoreViewModel::leaveRoom
        // Without a collaboration session id in the profile, the mute action is dispatched with 0.
        collaborationOverlay.onMuteClick = { roomStoreViewModel.dispatch(CollaborationAction.MuteCollaborationRoom(liveViewModel.liveDataStore.profile?.collaboration_broadcast?.collaboration_broadcast_session_id ?: 0, it)) }
        collaborationOverlay.onTop3UserRankingClick = { tab ->
            roomFragment?.openFooterPage(13)
            roomStoreViewModel.state.value.battle?.run {
                // The ranking uses this room's id for the ENTRY tab and the opponent room's id for
                // any other tab.
                roomStoreViewModel.dispatch(BattleAction.SelectedSellaTia(collaborationBattleSessionId, tab.value, sellaTiaUserRankingUiState.run { if (tab == BattleTab.ENTRY) roomId else opponentRoomId }))
            }
        }

        // Entering waits for the first redirect check emission, so it also runs after a failed
        // check.
        launchRoomCollect(roomId) {
            enterRoom(savedInstanceState)
        }
    }

    /**
     * Clears the switching flag and stops the room's playback before leaving the screen.
     */
    fun leaveRoomReally() {
        AppLogger.logInfo("will leave really")
        isSwitchingRoom = false
        roomFragment?.stopPlayback()
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Runs block once for each emission of checkRedirect. An error is logged and turned into a
     * null emission, so block still runs once after a failure. Ownership is read for the given
     * roomId when the coroutine starts, not when the function is called.
     */
    fun launchRoomCollect(
        roomId: Int,
        block: () -> Unit
    ) {
        viewLifecycleOwner.lifecycleScope.launch {
            val isOwner = app.userHelper.isRoomOwnerOf(roomId)
            liveViewModel
                .checkRedirect(isOwner, roomId)
                .onStart { }
                .catch { AppLogger.logInfo(it.toString()); emit(null) }
                .collect { block() }
        }
    }

    /**
     * Re-entry gets past the stopped-state check in enterRoomInternal; the media service, if
     * bound, is resumed afterwards.
     */
    fun reenterRoom() {
        AppLogger.logInfo("will reenter")
        enterRoomInternal(true)
        mediaService?.resume()
    }

    fun attachSurface(surfaceHolder: SurfaceHolder) {
        AppLogger.logInfo("VideoTest:surfaceCreated")
        AppLogger.logInfo("Get valid surface (Holder:" + System.identityHashCode(surfaceHolder) + ")")
        mediaService?.setSurfaceHolder(surfaceHolder)
    }

    /**
     * Owners bind only the pusher; viewers bind the media and player services.
     */
    fun bindServices(isOwner: Boolean) {
        AppLogger.logInfo("doBindService")
        if (isOwner) {
            pusherServiceConnection.bind(requireContext())
            return
        }
        mediaServiceConnection.bind(requireActivity())
        playerServiceConnection.bind(requireActivity())
    }

    fun detachSurface() {
        mediaService?.setSurfaceHolder(null)
    }

    /**
     * The GL view always gets the event first. The non-short-circuit or then also passes it to the
     * room fragment, and the result is true if either one handled it. With a room fragment
     * present, a null event throws at the !!.
     */
    fun dispatchTouch(motionEvent: MotionEvent?): Boolean {
        val glHandled = (activity as MainActivity).glView?.onTouchEvent(motionEvent) ?: false
        val roomFragment = roomFragment
        if (roomFragment != null) {
            return roomFragment.handleTouchEvent(motionEvent!!) or glHandled
        }
        return glHandled
    }

    fun enterPipIfNeeded() {
        pipController?.enterPipIfEnabled()
    }

    /**
     * Returns without doing anything when stopped (state 3) without isReEnter, or when the room id
     * is 0. Before launch has finished it only sets isPendingEnter. Otherwise the target and
     * device configs go to the platform before enterRoom, and the settings after it. The room
     * fragment must exist, or the !! throws.
     */
    fun enterRoomInternal(isReEnter: Boolean) {
        val roomId = roomId
        if (state == 3 && !isReEnter || roomId == 0) {
            return
        }
        if (!PlatformFunctions.isApplicationDidFinishLaunching) {
            isPendingEnter = true
            return
        }

        isPendingEnter = false
        val isOwnerNow = app.userHelper.isRoomOwnerOf(roomId)
        PlatformFunctions.setASTCTargetUser(TargetGate.isTargetUser(userHelper))
        PlatformFunctions.setASTCTargetAssetConfig(TargetGate.getTargetConfig())
        PlatformFunctions.setASTCDeviceGateConfig(
            DeviceGate.getDeviceGateConfig(),
            Build.MODEL
        )
        PlatformFunctions.enterRoom(roomId, isOwnerNow)
        PlatformFunctions.setBatterySaverModeEnabled(settingsPref.enableBatterySaver().get())
        PlatformFunctions.setMuted(!settingsPref.soundEffect().get())
        PlatformFunctions.setGiftAnimationEnable(settingsPref.enableGiftAnimation().get())
        PlatformFunctions.setEventAnimationEnable(settingsPref.enableEventAnimation().get())
        postRoomReady()
        state = 2
        isSwitchingRoom = false
        roomFragment!!.onEnterRoom()
    }

    fun postRoomReady() {
        // Posted to the main looper, so the focus request runs after the current main-thread work
        // instead of during entry.
        Handler(Looper.getMainLooper()).post {
            requestActivityFocus()
        }
    }

    private fun requestActivityFocus() {
        (activity as? SRCocos2dxViewProvider)?.glView?.requestFocus()
    }

    /**
     * All three connections are unbound, whichever ones were bound.
     */
    fun unbindServices() {
        AppLogger.logInfo("doUnbindService")
        mediaServiceConnection.unbind(requireActivity())
        pusherServiceConnection.unbind(requireActivity())
        playerServiceConnection.unbind(requireActivity())
    }

    fun hideRegulation() {
        roomRegulationOverlay.hide()
    }

    fun clearSecureFlag() {
        requireActivity().window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    fun addSecureFlag() {
        requireActivity().window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * FLAG_SECURE keeps the window out of screenshots and non-secure displays. It is set only for
     * viewers when isProhibit is true; owners always get it cleared.
     */
    fun updateSecureFlag(isProhibit: Boolean) {
        val isOwnerNow = app.userHelper.isRoomOwnerOf(roomId)
        if (isProhibit && !isOwnerNow) {
            addSecureFlag()
            return
        }
        clearSecureFlag()
    }

    override fun recordHistory(nextRoomId: Int) {
        // The history entry links the current room to the next one; the third argument is always 0
        // here.
        RoomHistoryHelper.pushRoomHistory(roomId, nextRoomId, 0)
    }

    /**
     * Saves the video, karaoke and radio layout params when PiP starts and puts them back when it
     * ends, hiding the room UI in between.
     */
    inner class PipCallback : PipController.PipListener {
        private var videoLayoutParams: FrameLayout.LayoutParams? = null
        private var karaokeLayoutParams: FrameLayout.LayoutParams? = null
        private var radioLayoutParams: FrameLayout.LayoutParams? = null
        /**
         * Every PiP window requests a 16:9 aspect ratio.
         */
        private val aspectRatio = Rational(16, 9)

        override fun onAutoEnterChanged(autoEnterEnabled: Boolean) {
            val params =
                PictureInPictureParams
                    .Builder()
                    .setAutoEnterEnabled(autoEnterEnabled)
                    .setAspectRatio(aspectRatio)
                    .build()
            requireActivity().setPictureInPictureParams(params)
        }

        override fun onPipExited() {
            videoLayoutParams?.let {
                videoViewContainer.layoutParams = it
            }
            karaokeLayoutParams?.let {
                karaokeFrame.layoutParams = it
            }
            radioLayoutParams?.let {
                binding.radioOverlay.layoutParams = it
            }
            setPipVisible(true)
        }

        /**
         * The room UI is hidden before the layout is switched to full size, and all child dialogs
         * are closed.
         */
        override fun onPipEntered() {
            setPipVisible(false)
            saveLayout()
            dismissDialogs()
        }

        override fun onEnterPipRequested() {
            val params =
                PictureInPictureParams
                    .Builder()
                    .setAspectRatio(aspectRatio)
                    .build()
            requireActivity().enterPictureInPictureMode(params)
        }

        /**
         * Stops at the first view whose params are not FrameLayout params, leaving the remaining
         * params unsaved and no layout changed. Otherwise the video and karaoke frames share one
         * match-parent params object; karaoke also gets 50 px of bottom padding, and radio gets
         * its own params.
         */
        fun saveLayout() {
            val params1 = (videoViewContainer.layoutParams as? FrameLayout.LayoutParams) ?: return
            videoLayoutParams = params1
            val params2 = (karaokeFrame.layoutParams as? FrameLayout.LayoutParams) ?: return
            karaokeLayoutParams = params2
            val params3 = (binding.radioOverlay.layoutParams as? FrameLayout.LayoutParams) ?: return
            radioLayoutParams = params3

            val params4 =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            params4.setMargins(0, 0, 0, 0)
            videoViewContainer.layoutParams = params4
            videoViewContainer.setPadding(0, 0, 0, 0)
            karaokeFrame.layoutParams = params4
            karaokeFrame.setPadding(0, 0, 0, 50)
            val params5 =
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            binding.radioOverlay.layoutParams = params5

            videoView.requestLayout()
        }

        fun setOrientationLock(isVisible: Boolean) {
            if (isVisible && DeviceUtils.isAndroid11OrLater()) {
                if (requireActivity().requestedOrientation ==
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                ) {
                    requireActivity().requestedOrientation =
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
        }

        /**
         * Dismisses only dialogs among this fragment's children, not dialogs owned by the activity
         * or by other fragments.
         */
        fun dismissDialogs() {
            val fragments = childFragmentManager.fragments
            if (fragments.isNotEmpty()) {
                for (fragment in fragments) {
                    if (fragment is DialogFragment) {
                        fragment.dismiss()
                    }
                }
            }
        }

        /**
         * Shows or hides escapeFrame both by offset and by visibility, along with the overlays,
         * the room fragment's view and the GL view, then reports the change. The last argument is
         * true when entering PiP.
         */
        fun setPipVisible(isVisible: Boolean) {
            setFrameVisible(isVisible)
            ViewUtils.setVisible(overlayFrame, isVisible)
            ViewUtils.setVisible(escapeFrame, isVisible)
            // Requires a room fragment with a created view, or this throws.
            ViewUtils.setVisible(roomFragment!!.requireView(), isVisible)
            val surfaceView = glView
            if (surfaceView != null) {
                ViewUtils.setVisible(surfaceView, isVisible)
            }
            setOrientationLock(isVisible)
            val roomId = roomId
            val liveId = liveViewModel.liveInfo.value?.live_id ?: 0
            LiveFunctionTracker.sendPipEvent(
                roomId,
                liveId,
                if (isVisible) "" else "",
                System.currentTimeMillis(),
                !isVisible
            )
        }
    }

    /**
     * Only logs the lifecycle of the new video surface; nothing is attached to it.
     */
    inner class RoomSurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceChanged(
            holder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        override fun surfaceCreated(holder: SurfaceHolder) {
            AppLogger.logInfo("Room new video surfaceCreated")
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            AppLogger.logInfo("Room new video surfaceDestroyed")
        }
    }

    inner class VideoSurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceChanged(
            paramSurfaceHolder: SurfaceHolder,
            format: Int,
            width: Int,
            height: Int
        ) {
        }

        override fun surfaceCreated(paramSurfaceHolder: SurfaceHolder) {
            AppLogger.logInfo("Room surfaceCreated")
            val surface = paramSurfaceHolder.surface
            // Only a valid surface is handed to the media service, and not while the activity is
            // finishing.
            if (surface != null && surface.isValid && !requireActivity().isFinishing) {
                attachSurface(paramSurfaceHolder)
            }
        }

        override fun surfaceDestroyed(paramSurfaceHolder: SurfaceHolder) {
            AppLogger.logInfo("Room surfaceDestroyed")
            // The media service stops drawing into this holder once its surface is destroyed.
            detachSurface()
        }
    }

    companion object {
        /**
         * Used both as the fragment tag and as the back-stack name, so the inclusive pop in
         * exitFullScreen finds the entry.
         */
        private const val FULL_SCREEN_FRAGMENT_TAG = "FullScreenFragment"
        private const val GIFT_BOX_TAG = "GiftBoxFragment"
    }
}
