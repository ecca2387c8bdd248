/*
 * Runs the room owner's footer menu and connects it to the room store, the broadcast and menu view
 * models, the karaoke player and the TRTC pusher service. onCreateView builds the menu views.
 * onViewCreated starts coroutines and LiveData observers on the view lifecycle; they carry room
 * state, live-start answers, vote results and radio pictures into the menu's view model, the
 * pusher settings and the live data store. Menu buttons come back through showMenuAction, which
 * opens dialogs or calls the broadcast view model. The pusher service is bound in onViewCreated
 * and unbound in onDestroyView, and frames reach it only while the preview callback set in between
 * is in place.
 */
package broadcast.menu

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.createViewModelLazy
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.api.KaraokeApi
import app.api.LiveRoomApi
import app.battle.MenuUiState
import app.battle.RoomScreenState
import app.battle.BattleState
import app.battle.BattleType
import app.battle.invite.CollaborationBattleInviteFragment
import app.broadcasting.trtc.CameraMode
import app.broadcasting.trtc.CaptureState
import app.gl.GlRenderer
import app.broadcasting.trtc.TrtcLivePusherViewModel
import app.collaboration.action.BattleAction
import app.collaboration.action.CollaborationAction
import app.collaboration.action.RoomCommonAction
import app.dialog2.ShareHelper
import app.dialog3.TelmeRexMenuFragment
import app.effects.fragment.FilterEffectFragment
import app.karaoke.viewmodel.KaraokePlayerViewModel
import app.karaoke.viewmodel.MusicViewModel
import app.ralnofen.RadioImagePicker
import app.room.ui.TelopPostDialogHost
import app.util3.ToastHelper
import app.util3.UserHelper
import collaboration.menu.view.CollaborationEndFragment
import broadcast.BroadcastState
import broadcast.UiAction
import com.tencent.trtc.TRTCCloudListener
import feature.room.store.RoomViewModel
import jp.obtarel.showroom.App_
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiResult
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestInfo
import jp.obtarel.showroom.data.source.remote.net.value.BatchRequestResponse
import jp.obtarel.showroom.data.source.remote.net.value.KaraokeConfig
import jp.obtarel.showroom.data.source.remote.net.value.LiveInfo
import jp.obtarel.showroom.feature.karaoke.KaraokePlayerUseCase
import jp.obtarel.showroom.feature.karaoke.MusicDetailFragment
import jp.obtarel.showroom.feature.room.LiveDataStore
import jp.obtarel.showroom.feature.room.RoomFooterView
import jp.obtarel.showroom.feature.room.BattleResultDialogFragment
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView
import jp.obtarel.showroom.feature.room.GiftSelectionDialogView_
import jp.obtarel.showroom.feature.room.RoomFragment
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.TrtcPusherServiceConnection
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import jp.obtarel.showroom.feature.room.view.BattleFeverState
import jp.obtarel.showroom.feature.room.broadcasting.menu.view.WelriVelView
import jp.obtarel.showroom.pref.LiveRoomPref
import jp.obtarel.showroom.pref.TEBeautyPref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import livetag.dialog.LiveTagSelectDialogFragment
import quality.Bitrate3GPreset
import quality.LimitedPreset
import quality.QualityPreset
import room.dialog.LiveResultDialog
import org.greenrobot.eventbus.Subscribe

/**
 * The room owner's menu: the footer menu (WelriVelView) under the owner's room, and what its
 * buttons open: the start-live dialog, live tags, the welcome comment editor, the beauty and
 * filter sheet, radio pictures and the karaoke player.
 */
class BroadcastFragment : HiltComponentFragment(), RoomFooterView.ButtonPressedListener {

    /**
     * Static-style entry points for helper classes that receive the fragment as an argument; each
     * one forwards to the instance member of the same meaning.
     */
    companion object {
        private const val ARG_ROOM_ID = "room_id"
        const val ARG_KARAOKE_CONFIG = "karaokeConfig"
        private const val EFFECTS_TAG = "FilterEffectFragment"

        /**
         * The room id is always stored. The karaoke config is put only when one is given;
         * otherwise its key is absent from the bundle.
         */
        fun newInstance(roomId: Int, karaokeConfig: KaraokeConfig? = null) = BroadcastFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_ROOM_ID, roomId)
                karaokeConfig?.let { putSerializable(ARG_KARAOKE_CONFIG, it) }
            }
        }

        fun actionViewModelOf(fragment: BroadcastFragment): RoomViewModel = fragment.actionViewModel

        fun collaborationOverlayOf(fragment: BroadcastFragment) = fragment.collaborationOverlayOf()

        fun liveDataStoreOf(fragment: BroadcastFragment) = fragment.liveDataStore

        /**
         * Lets outside code set or clear the pending co-host room and invite; the
         * liveStartResponse observer clears it again once a live starts.
         */
        fun setPendingDimensions(fragment: BroadcastFragment, dimensions: Pair<Int, Int>?) {
            fragment.pendingDimensions = dimensions
        }
    }

    // Set by FragmentSetters when HiltComponentFragment injects this fragment on attach.
    lateinit var karaokeDataSource: KaraokeApi

    /**
     * Used only by showVotingNumSelection to fetch the vote gift list; like the other lateinit
     * fields here, reading it before injection throws UninitializedPropertyAccessException.
     */
    lateinit var liveRoomApi: LiveRoomApi

    lateinit var liveRoomPref: LiveRoomPref

    lateinit var beautyPref: TEBeautyPref

    lateinit var userHelper: UserHelper

    /**
     * Falls back to 0 when there are no arguments, and getInt also gives 0 when the key is
     * missing.
     */
    val roomId: Int get() = arguments?.getInt(ARG_ROOM_ID) ?: 0

    /**
     * Scoped to this fragment, so it survives configuration changes but is not shared with sibling
     * fragments.
     */
    private val broadcastViewModel: BroadcastViewModel by viewModels()

    val liveSettingsViewModel: WelriVelViewModel by viewModels()

    // The room's collaboration and battle store, shared with the nearest RoomHostFragment ancestor.
    private val actionOwner = lazy<ViewModelStoreOwner>(LazyThreadSafetyMode.NONE) { ParentOwnerProvider(this)() ?: this }

    /**
     * The store owner is actionOwner: the nearest parent owner when ParentOwnerProvider finds one,
     * otherwise this fragment. Menus under the same ancestor therefore share one RoomViewModel,
     * and a lone fragment gets its own.
     */
    val actionViewModel: RoomViewModel by createViewModelLazy(
        RoomViewModel::class,
        ViewModelStoreProducer(actionOwner),
        ViewModelExtrasProducer(null, actionOwner),
        ViewModelFactoryProducer(this, actionOwner),
    )

    /**
     * Fragment-scoped; it is handed to the KaraokePlayerUseCase only when a karaoke config exists.
     */
    private val karaokePlayerViewModel: KaraokePlayerViewModel by viewModels()

    /** The TRTC pusher's settings: quality, mode, mute, camera switch and its broadcast state. */
    val liveControl: TrtcLivePusherViewModel by viewModels()

    /**
     * Created with the fragment. bind is called in onViewCreated only inside a ShowRoomFragment,
     * and unbind is called in onDestroyView.
     */
    private val pusherConnection = TrtcPusherServiceConnection(TRTCLivePusherService::class.java)

    /** The room's TRTC pusher; null until it is bound. */
    val pusherService: TRTCLivePusherService? get() = pusherConnection.service

    /** The room screen this menu sits in. */
    val showRoomFragment: ShowRoomFragment?
        get() = generateSequence(parentFragment) { it.parentFragment }.firstOrNull { it is ShowRoomFragment } as? ShowRoomFragment

    /** A guest is on air with this room. */
    val isCollaborationMode: Boolean
        get() = (actionViewModel.state.value as? RoomScreenState.Broadcast)?.common?.collaboration?.guest != null

    /** Loads the live's radio picture; made with the fragment, as its result launchers must be. */
    internal val radioImageLoader = RadioImagePicker(this)

    /**
     * Reads the flow's current value once; it does not follow later changes.
     */
    val isRadioMenuActive: Boolean get() = liveSettingsViewModel.menuStateFlow.value.isRadio

    fun liveControlOf() = liveControl

    fun pusherServiceOf() = pusherService

    /**
     * Null when no ShowRoomFragment ancestor exists, or when its container or preview is null;
     * callers use ?. on the result.
     */
    fun previewViewOf() = showRoomFragment?.videoViewContainer?.previewView

    fun broadcastViewModelOf() = broadcastViewModel

    /**
     * Builds a new collector on every call; each one is bound to this fragment and the given view
     * model.
     */
    fun trtcAudioStateCollector(viewModel: TrtcLivePusherViewModel) = TrtcAudioStateCollector(this, viewModel)

    private val musicViewModel: MusicViewModel by viewModels()

    /**
     * Comes from broadcastViewModel, so the store lives as long as that fragment-scoped view
     * model, not as long as the view.
     */
    val liveDataStore: LiveDataStore get() = broadcastViewModel.liveDataStore

    fun liveDataStoreOf() = liveDataStore

    fun karaokeViewOf() = karaokeView

    fun actionViewModelOf() = actionViewModel

    /**
     * Assigned in onCreateView and set back to null in onDestroyView, so it is null outside the
     * view's lifetime; only this class writes it.
     */
    var menuView: WelriVelView? = null
        private set

    /** The co-host's room and invite that a live started for a collaboration answers, until the live starts. */
    var pendingDimensions: Pair<Int, Int>? = null

    /**
     * Set in onViewCreated only when broadcastViewModel has a karaoke config; showKaraokePlayer
     * and onSongEvent do nothing while it is null.
     */
    var karaokeView: KaraokePlayerUseCase? = null
        private set

    /**
     * The root is a FrameLayout. A vertical LinearLayout stacks the menu over the karaoke player
     * container, and the sub-menu container is added last so it draws on top of both.
     * toggleEffectsMenu adds the effects sheet into that container by its id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(requireContext())
        val menu = WelriVelView(requireContext(), this, liveSettingsViewModel)
        root.addView(LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; addView(menu); addView(menu.karaokePlayerContainer) })
        root.addView(menu.subMenuContainer)
        menuView = menu
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every orientation other than landscape, including an undefined one, counts as portrait
        // here.
        liveSettingsViewModel.setPortrait(resources.configuration.orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE)
        // Karaoke setup happens only with a config. It also registers this fragment with the app's
        // httpClient, where the @Subscribe handler onSongEvent lives. onDestroyView unregisters it
        // only if it is registered, because rooms without karaoke never register.
        broadcastViewModel.karaokeConfig?.let { config ->
            val player = KaraokePlayerUseCase(this, karaokePlayerViewModel, musicViewModel, config, karaokeDataSource)
            menuView?.karaokePlayerContainer?.addView(player.playerView)
            player.setOrientation(resources.configuration.orientation)
            karaokeView = player
            player.setListener(KaraokePusherListener(this))
            App_.getInstance().httpClient.register(this)
        }
        // Every job below runs in the view lifecycle scope, so all of them are cancelled when the
        // view is destroyed and started again with a new view.
        val scope = viewLifecycleOwner.lifecycleScope
        scope.launch { StatusEventCoroutine(this@BroadcastFragment).run() }
        scope.launch { KaraokeSetupScope(this@BroadcastFragment)(this) }
        scope.launch { StartObserveGlobalContinuation(this@BroadcastFragment).run(this) }
        scope.launch { menuCollectJob() }
        scope.launch { overlayVisibilityJob() }
        scope.launch { MenuEventCollectJob(this@BroadcastFragment).run() }
        scope.launch { MenuErrorCoroutine(this@BroadcastFragment).observeErrors() }
        scope.launch { ObserveRoomStateLambda(this@BroadcastFragment).run() }
        scope.launch { WelriVelBattleErrorCollector(this@BroadcastFragment)() }
        scope.launch { CollaborationFlagLambda(this@BroadcastFragment).run() }
        scope.launch { GuestStateSyncCoroutine(this@BroadcastFragment).run() }
        scope.launch { StateFlowCollectJob(this@BroadcastFragment).run() }
        // Each change to whether video should be sent goes to PusherMuteHandler, which acts on
        // this fragment.
        scope.launch { liveControl.shouldSendVideo.collect(PusherMuteHandler(this@BroadcastFragment)) }
        // The preview's frames (the camera's, or the radio picture's) are the live's video: the pusher sends them.
        previewViewOf()?.onFrameRendered = { texture, eglContext ->
            pusherService?.sendCustomVideoTexture(texture, eglContext, Size(GlRenderer.videoWidth, GlRenderer.videoHeight))
        }
        // Takes the scope itself rather than being launched in it, so it starts its own work in
        // the same view lifecycle scope.
        ObserveTRTCCoroutine(this).invoke(scope)
        // Only non-null live infos reach the mapper, so a cleared live info emits nothing to the
        // radio image collector.
        scope.launch { RadioImageFlowMapper(liveDataStore.liveInfoFlow.filterNotNull()).collect(RadioImageCollector(this@BroadcastFragment)) }
        // Every Broadcast room state passes its battle to the menu's view model; other screen
        // states are dropped.
        scope.launch { actionViewModel.state.filterIsInstance<RoomScreenState.Broadcast>().collect { liveSettingsViewModel.setBattle(it.battle) } }
        // Opens the result dialog only when a battle asks for it and hasShownResultDialog is
        // false. showBattleResult then dispatches ResultDialogShown to the store.
        scope.launch {
            actionViewModel.state.filterIsInstance<RoomScreenState.Broadcast>().map { it.battle }
                .filter { it.shouldShowResultDialog && !it.hasShownResultDialog }
                .collect { showBattleResult(it) }
        }
        // The pusher is the room screen's: bound only where this menu sits in one.
        showRoomFragment?.let { pusherConnection.bind(requireContext()) }
        // A separate collector on the same view scope keeps the karaoke container's visibility in
        // step with the menu state's karaoke flag.
        viewLifecycleOwner.lifecycleScope.launch {
            liveSettingsViewModel.menuStateFlow.collect { showKaraokePlayer(it.isKaraokePlayerShown) }
        }
        val owner = viewLifecycleOwner
        broadcastViewModel.liveTagBadge.observe(owner) { liveSettingsViewModel.setLiveTagBadge(it) }
        // The start button is disabled while the broadcast view model is loading. For example,
        // isLoading true gives setBroadcastEnabled(false).
        broadcastViewModel.isLoading.observe(owner) { liveSettingsViewModel.setBroadcastEnabled(!it) }
        broadcastViewModel.errorMessage.observe(owner) { ToastHelper.show(it) }
        broadcastViewModel.menuInformState.observe(owner) { liveSettingsViewModel.inform(it) }
        // A live needs the camera and the microphone: a start without them asks the owner for them.
        @Suppress("DEPRECATION")
        broadcastViewModel.permissionDenied.observe(owner) { requestPermissions(arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO), 1) }
        // A vote started or ended from this menu: the live's state turns the vote button to finish, or back.
        broadcastViewModel.votingStarted.observe(owner) { setVoting(true) }
        // A vote stopped from this menu sets is_voting back to false on a copy of the live info.
        broadcastViewModel.votingStopped.observe(owner) { setVoting(false) }
        // Runs once per start answer. It clears the pending co-host data and keeps the live id. It
        // rebuilds the live info only when one is already loaded, then marks both the menu and the
        // pusher as capturing.
        broadcastViewModel.liveStartResponse.observe(owner) {
            pendingDimensions = null
            // the live's id: its result is fetched for it when the live ends
            broadcastViewModel.liveId = it.live_id
            // the live is on air: the live info takes the started live, as the older owner footer applied its start
            liveDataStore.liveInfo?.let { info ->
                liveDataStore.setLiveInfo(LiveInfo(info).apply {
                    // The new live's id and its broadcast server host, port and key replace the
                    // copied values.
                    live_id = it.live_id
                    live_status = LiveInfo.LIVE_STATUS_ON_AIR
                    bcsvr_host = it.bcsvr_host
                    bcsvr_port = it.bcsvr_port
                    bcsvr_key = it.bcsvr_key
                })
            }
            // The menu and the pusher settings each get the same capture state, so the menu's
            // button and the pusher agree on Catch.
            liveSettingsViewModel.setCaptureState(CaptureState.Catch)
            liveControl.setBroadcastState(CaptureState.Catch)
        }
        // A resumed live (its origin endpoint fetched again) pushes again, as a started one does.
        broadcastViewModel.roomStartState.observe(owner) {
            // The same pair of updates as a started live, so a resumed live looks the same to the
            // menu and the pusher.
            liveSettingsViewModel.setCaptureState(CaptureState.Catch)
            liveControl.setBroadcastState(CaptureState.Catch)
        }
        // showIfNotShown keeps a second result dialog from opening over the first.
        broadcastViewModel.liveResult.observe(owner) { LiveResultDialog.newInstance(it, roomId).showIfNotShown(childFragmentManager) }
        // A finished live moves both the menu and the pusher settings to Stopped, the reverse of
        // the start answer.
        broadcastViewModel.showFinishMessage.observe(owner) {
            liveSettingsViewModel.setCaptureState(CaptureState.Stopped)
            liveControl.setBroadcastState(CaptureState.Stopped)
        }
        // The pusher settings must hold this endpoint before startTRTCLiveStreaming calls
        // createTrtcParams.
        broadcastViewModel.originEndpoint.observe(owner) { liveControl.setOriginEndpoint(it) }
        // A picked bitmap is uploaded through the broadcast view model; a ready file is saved to
        // the pictures folder instead.
        radioImageLoader.setOnBitmapSelectedListener { broadcastViewModel.uploadRadioImage(it) }
        radioImageLoader.setOnFileReadyListener { broadcastViewModel.saveLegacyRadioImageToPictures(it) }
        // An upload answer gives the loader both the bitmap and its server URL as the current
        // radio picture.
        broadcastViewModel.uploadedRadioImage.observe(owner) { radioImageLoader.setRadioImage(it.bitmap, it.radioImageUrl) }
        // The radio picture, once loaded, is what the preview sends in radio mode.
        radioImageLoader.state.observe(owner) { previewViewOf()?.updateBitmap(it.bitmap) }
        // Profiles fetched by the broadcast view model are written into the shared live data
        // store.
        broadcastViewModel.roomProfile.observe(owner) { liveDataStore.setProfile(it) }
        // Runs once, only if a profile is already in the store when the view is created. A profile
        // that arrives later through roomProfile does not start the badge or inform checks here.
        liveDataStore.profile?.let {
            broadcastViewModel.getLiveTagBadge(it.is_live_tag_campaign_opened)
            broadcastViewModel.checkMenuInform(it)
        }
    }

    /**
     * The order here matters. The menu reference is cleared, the frame callback is removed so no
     * frame reaches the pusher after this point, the httpClient registration is undone only if
     * present, and the pusher is unbound while the context is still available.
     */
    override fun onDestroyView() {
        menuView = null
        previewViewOf()?.onFrameRendered = null
        App_.getInstance().httpClient.takeIf { it.isRegistered(this) }?.unregister(this)
        pusherConnection.unbind(requireContext())
        super.onDestroyView()
    }

    /** The round buttons above the menu belong to the room: the room fragment that hosts this menu handles them. */
    override fun onButtonPressed(view: View, buttonType: Int) {
        (parentFragment as? RoomFooterView.ButtonPressedListener)?.onButtonPressed(view, buttonType)
    }

    /**
     * Dispatches one menu action. The broadcast button toggles: when the menu's live action is
     * STOP it ends the live; otherwise it refreshes the start options and opens the start flow.
     * Actions not listed fall through to else and do nothing.
     */
    fun showMenuAction(action: UiAction) {
        val profile = liveDataStore.profile
        when (action) {
            UiAction.BroadcastClick ->
                if (liveSettingsViewModel.menuStateFlow.value.liveAction == BroadcastState.LiveAction.STOP) {
                    finishBroadcast()
                } else {
                    broadcastViewModel.updateLiveStartOptions()
                    // liveStartOptions is read right after the update call. When it is null, a
                    // normal confirmation with false is used instead.
                    val request = broadcastViewModel.liveStartOptions.value ?: LiveStartRequest.NormalLiveConfirmation(false)
                    // liveStartLauncher is null until a profile is loaded, and then no start
                    // dialog opens.
                    liveStartLauncher()?.startLiveFlow(request)
                }
            // The live id is passed only while the live is not off air; otherwise the tag dialog
            // gets null.
            UiAction.LiveTagClick ->
                LiveTagSelectDialogFragment.newInstance(liveDataStore.liveInfo?.takeIf { it.live_status != LiveInfo.LIVE_STATUS_OFF_AIR }?.live_id)
                    .show(childFragmentManager)
            // Opens only once a profile is loaded, because the menu is built from it.
            UiAction.OpenTelmeRex ->
                profile?.let { TelmeRexMenuFragment.newInstance(it).show(childFragmentManager, "TelmeRexMenuFragment") }
            UiAction.OpenCloseEffectsMenu -> toggleEffectsMenu()
            UiAction.ImageSelectClick -> radioImageLoader.showSelectionDialog()
            // The vote gift fetch suspends, so it runs in the view scope and is cancelled with the
            // view.
            UiAction.VotingStartClick -> viewLifecycleOwner.lifecycleScope.launch { showVotingNumSelection() }
            UiAction.VotingFinishClick -> broadcastViewModel.stopVoting()
            UiAction.ShareClick -> profile?.let { ShareHelper.share(requireContext(), it.main_name, it.share_url) }
            UiAction.UsePartyClick -> actionViewModel.dispatch(CollaborationAction.CollaborationMenuSelected)
            // Needs a live info for its id. It pre-fills the current telop's editable text, or an
            // empty string when there is no telop, and caps input at 25 characters.
            UiAction.TelopClick -> liveDataStore.liveInfo?.let {
                TelopPostDialogHost.newBuilder().setLiveId(it.live_id).setCurrentTelop(liveDataStore.telop?.editableText.orEmpty())
                    .setMaxLength(25).build().show(childFragmentManager, "telop_dialog")
            }
            // The menu and the pusher switch to radio only inside the callback that
            // switchBroadcastMode is given, not before the call.
            UiAction.UseRadioClick -> broadcastViewModel.switchBroadcastMode(true) {
                liveSettingsViewModel.setRadio(true)
                liveControl.setMode(CameraMode.Radio)
            }
            UiAction.UseVideoClick -> broadcastViewModel.switchBroadcastMode(false) {
                liveSettingsViewModel.setRadio(false)
                liveControl.setMode(CameraMode.Camera)
            }
            UiAction.CollaborationFinishClick -> CollaborationEndFragment.newInstance().show(childFragmentManager, "CollaborationEndFragment")
            UiAction.QualityClick -> showQualityChoice()
            UiAction.CameraSwitchClick -> liveControl.switchCamera()
            // Both battle buttons open the same invite dialog, differing only in the battle type
            // passed: NORMAL here and FENDANO below.
            UiAction.BattleRequestClick ->
                CollaborationBattleInviteFragment.newInstance(BattleType.NORMAL).show(childFragmentManager, "CollaborationBattleInviteFragment")
            UiAction.FendanoBattleRequestClick ->
                CollaborationBattleInviteFragment.newInstance(BattleType.FENDANO).show(childFragmentManager, "CollaborationBattleInviteFragment")
            else -> Unit
        }
    }

    /** The start-live dialogs for the room's profile; null until the room has loaded it. */
    fun liveStartLauncher() =
        liveDataStore.profile?.let { LiveStartLauncher(it, childFragmentManager, broadcastViewModel.liveStartCallback) }

    /** Opens the beauty and filter sheet over the menu, or hides and shows it again. */
    private fun toggleEffectsMenu() {
        // The sheet is found by its tag, so the second and later taps reach the same instance
        // instead of adding another one.
        val effects = childFragmentManager.findFragmentByTag(EFFECTS_TAG) as? FilterEffectFragment
        if (effects == null) {
            // The sheet is added only on the first open. If the menu view or its sub-menu
            // container is gone, the elvis operator returns before the transaction is built.
            childFragmentManager.beginTransaction()
                .add(menuView?.subMenuContainer?.id ?: return, FilterEffectFragment.newInstance(roomId), EFFECTS_TAG)
                .commit()
        } else {
            // An existing sheet toggles itself through its own back stack.
            effects.toggleBackStack()
        }
    }

    /** The karaoke player over the menu; only a room whose karaoke setting came with the fragment's arguments has one. */
    private fun showKaraokePlayer(isShown: Boolean) {
        // Stays GONE unless the menu asks to show the player and a player exists. For example,
        // isShown true without a karaoke config still gives GONE.
        menuView?.karaokePlayerContainer?.visibility = if (isShown && karaokeView != null) View.VISIBLE else View.GONE
    }

    /** The bitrate choice: the default, 3G and limited presets; the chosen one becomes current and sets the pusher's quality. */
    private fun showQualityChoice() {
        // Fresh preset objects are made on each call. The checked item is found by comparing the
        // exact class with the current instance's class; if the current instance is a
        // Bitrate3GPreset the index is 1, and if nothing matches it is -1 and no item is checked.
        val presets = arrayOf(QualityPreset(), Bitrate3GPreset(), LimitedPreset())
        val current = presets.indexOfFirst { it.javaClass == QualityPreset.getInstance().javaClass }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.L_BITRATE_CHANGE)
            .setSingleChoiceItems(presets.map { it.getLabel(requireContext()) }.toTypedArray(), current) { dialog, which ->
                presets[which].register()
                liveControl.updateQuality(presets[which])
                dialog.dismiss()
            }
            .show()
    }

    /** The vote's size: the owner colours how many of the room's vote gifts the vote offers, then starts it. */
    private suspend fun showVotingNumSelection() {
        // If the fetch fails, its message is shown as a toast. The cast below then yields null and
        // the method returns without opening a dialog.
        val response = liveRoomApi.fetchBatchRequests(arrayListOf(BatchRequestInfo.makeRequestInfoVoteGiftList(1, roomId)))
        if (response is ApiResult.Error) ToastHelper.show(response.message)
        // Takes the first vote gift list response in the batch. It also returns quietly when there
        // is none or when its voting list is null.
        val gifts = (response as? ApiResult.Success)?.data?.filterIsInstance<BatchRequestResponse.VoteGiftListResonse>()
            ?.firstOrNull()?.result?.voting ?: return
        // Closing the dialog only dismisses it. Starting passes the chosen number to startVoting,
        // whose votingStarted answer later sets is_voting.
        val selection = GiftSelectionDialogView_.build(requireContext(), null)
        val dialog = Dialog(requireContext()).apply { setContentView(selection) }
        selection.setCallback(object : GiftSelectionDialogView.Callback {
            override fun closeDialog() = dialog.dismiss()
            override fun OnStartVoting(num: Int) = broadcastViewModel.startVoting(num)
        })
        // Each vote gift is converted to the older Gift type through the app's mapper, because the
        // selection view takes that type; it is set up with an empty map in vote-number mode.
        val legacyGifts = gifts.map { App_.getInstance().mapper.convertValue(it, jp.obtarel.showroom.net.value.Gift::class.java) }
        selection.setup(legacyGifts, HashMap(), GiftSelectionDialogView.MODE_VOTING_NUM_SELECTION)
        dialog.show()
    }

    /** A song chosen in the music dialog: the karaoke player downloads and prepares it. */
    @Subscribe
    fun onSongEvent(event: MusicDetailFragment.SongEvent) {
        // Does nothing when this room has no karaoke player.
        karaokeView?.prepareSong(event.song)
    }

    /** The live's info with its vote running or not, as the older owner footer set it on the vote's answers. */
    private fun setVoting(isVoting: Boolean) {
        // Writes a copied live info with only is_voting changed; nothing happens when no live info
        // is loaded.
        liveDataStore.liveInfo?.let { liveDataStore.setLiveInfo(jp.obtarel.showroom.data.source.remote.net.value.LiveInfo(it).apply { is_voting = isVoting }) }
    }

    /** The pusher sends again: the room shows this device's stream. */
    fun onCaptureNormal() {
        // Only updates the store's streaming flag. Unlike setOnLiveFromThisDevice, it dispatches
        // nothing to the room store.
        liveDataStore.setStreamingFromThisDevice(true)
    }

    /** The ended battle's result, once per result. */
    private fun showBattleResult(battle: BattleState) {
        // Maps the battle's aura level to a BattleFeverState, and showOnce keeps a repeat call
        // from stacking dialogs.
        BattleResultDialogFragment.newBuilder().withBattleResult(battle.battleResult).withBattleType(battle.battleType)
            .withFendanoLevel(BattleFeverState.fromLevel(battle.auraLevel)).build().showOnce(childFragmentManager)
        actionViewModel.dispatch(BattleAction.ResultDialogShown)
    }

    /** Leaves the TRTC room: nothing is pushed until the live starts again. */
    fun stopPush() {
        // When the service is not bound, nothing leaves the TRTC room, but the pusher settings are
        // still marked as not entered.
        pusherService?.exitRoom()
        liveControl.setEntered(false)
    }

    /** The capture read failed: asks the owner to resume the live. */
    fun showResumeDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.L_OWNER_CONFIRM_RESUME_BROADCAST_MESSAGE)
            .setPositiveButton(R.string.L_RESTART) { _, _ -> resumeBroadcast() }
            .show()
    }

    /** Enters the TRTC room with the live's origin endpoint and starts pushing at the chosen quality. */
    fun startTRTCLiveStreaming() {
        // Without a bound service nothing starts, and the entered flag stays as it was.
        val service = pusherService ?: return
        // The pusher is initialised with the current mute value before it enters the room. The
        // encoder parameters are applied after entering, at the quality the pusher settings hold.
        service.initPusher(liveControl.muteFlow.value)
        service.enterRoom(liveControl.createTrtcParams(), object : TRTCCloudListener() {})
        liveControl.setEntered(true)
        service.setVideoEncParam(liveControl.createVideoEncParam())
        setOnLiveFromThisDevice(true)
    }

    /** The owner's live has started or stopped on this device: the room's store hears it (the collaboration menu is open only on air from here). */
    fun setOnLiveFromThisDevice(isOnLive: Boolean) {
        // One flag goes to three places: the live data store and two separate store actions, so
        // every reader of either sees the same on-air value.
        liveDataStore.setStreamingFromThisDevice(isOnLive)
        actionViewModel.dispatch(RoomCommonAction.LoadOnLiveSetting(isOnLive))
        actionViewModel.dispatch(RoomCommonAction.LoadStreamingFromThisDeviceSetting(isOnLive))
    }

    /**
     * Unlike showRoomFragment, this looks only at the direct parent. Any other parent gives null,
     * and the overlay collectors then do nothing.
     */
    fun collaborationOverlayOf() = (parentFragment as? RoomFragment)?.collaborationOverlay

    fun resumeBroadcast() {
        // Resuming needs the profile; with none loaded the call does nothing.
        liveDataStore.profile?.let { broadcastViewModel.resumeStreaming(it) }
    }

    fun finishBroadcast() {
        // Used both by the broadcast button while the menu's live action is STOP and by any
        // outside caller.
        broadcastViewModel.finishLive()
    }


    /**
     * Runs the room store's state through RoomInfoFilterFlow, then MenuItemMapFlow (a Broadcast
     * state to its common uiState), then RoomEventFilterFlow. Repeats are dropped before
     * RoomNameCollector sees a value. The casts only restate the element types for the compiler;
     * generic types are erased, so nothing is checked when the casts are made.
     */
    private suspend fun menuCollectJob() {
        (RoomEventFilterFlow(
            MenuItemMapFlow(
                RoomInfoFilterFlow(
                    actionViewModelOf(this).state
                ) as Flow<RoomScreenState.Broadcast>
            )
        ) as Flow<MenuUiState.Broadcast>)
            .distinctUntilChanged()
            .collect(
                RoomNameCollector(this@BroadcastFragment)
            )
    }

    /**
     * Keeps Broadcast states, maps them to their common uiState, keeps Broadcast menu states and
     * reduces each one to isCollaborationMuted. Repeats are dropped, so muted values false, false,
     * true reach the overlay as false, then true.
     */
    private suspend fun overlayVisibilityJob() {
        OverlayFlagFlow(
            OverlayNotifyFlow(
                OverlayMapFlow(
                    OverlayFilterFlow(
                        actionViewModelOf(this).state
                    )
                )
            )
        )
            .distinctUntilChanged()
            .collect(
                OverlayVisibilityCollector(this@BroadcastFragment)
            )
    }

    /**
     * Each wrapper class below forwards collect to its upstream through a matching collector;
     * every wrapper is cold and does its work per collection.
     */
    private class MenuItemMapFlow(
        private val upstream: Flow<RoomScreenState.Broadcast>
    ) : Flow<MenuUiState> {
        override suspend fun collect(collector: FlowCollector<MenuUiState>) {
            upstream.collect(
                MenuItemMapCollector(collector)
            )
        }
    }

    private class MenuItemMapCollector(
        private val downstream: FlowCollector<MenuUiState>
    ) : FlowCollector<RoomScreenState.Broadcast> {
        override suspend fun emit(value: RoomScreenState.Broadcast) {
            // Emits the menu UI state held in the Broadcast state's common part, whatever its
            // subtype.
            downstream.emit(value.common.uiState)
        }
    }

    private class OverlayFilterFlow(
        private val upstream: Flow<RoomScreenState>
    ) : Flow<RoomScreenState.Broadcast> {
        override suspend fun collect(collector: FlowCollector<RoomScreenState.Broadcast>) {
            upstream.collect(
                OverlayFilterCollector(collector)
            )
        }
    }

    private class OverlayFilterCollector(
        private val downstream: FlowCollector<RoomScreenState.Broadcast>
    ) : FlowCollector<RoomScreenState> {
        override suspend fun emit(value: RoomScreenState) {
            // Drops every screen state that is not Broadcast, so only Broadcast states reach the
            // mapping step.
            if (value is RoomScreenState.Broadcast) {
                downstream.emit(value)
            }
        }
    }

    private class OverlayMapFlow(
        private val upstream: Flow<RoomScreenState.Broadcast>
    ) : Flow<MenuUiState> {
        override suspend fun collect(collector: FlowCollector<MenuUiState>) {
            upstream.collect(
                OverlayMapCollector(collector)
            )
        }
    }

    private class OverlayMapCollector(
        private val downstream: FlowCollector<MenuUiState>
    ) : FlowCollector<RoomScreenState.Broadcast> {
        override suspend fun emit(value: RoomScreenState.Broadcast) {
            // Same mapping as MenuItemMapCollector: the common part's uiState, emitted for every
            // Broadcast state.
            downstream.emit(value.common.uiState)
        }
    }

    private class OverlayNotifyFlow(
        private val upstream: Flow<MenuUiState>
    ) : Flow<MenuUiState.Broadcast> {
        override suspend fun collect(collector: FlowCollector<MenuUiState.Broadcast>) {
            upstream.collect(
                OverlayNotifyCollector(collector)
            )
        }
    }

    private class OverlayNotifyCollector(
        private val downstream: FlowCollector<MenuUiState.Broadcast>
    ) : FlowCollector<MenuUiState> {
        override suspend fun emit(value: MenuUiState) {
            // Passes on only the Broadcast menu state, because only that type carries
            // isCollaborationMuted.
            if (value is MenuUiState.Broadcast) {
                downstream.emit(value)
            }
        }
    }

    private class OverlayFlagFlow(
        private val upstream: Flow<MenuUiState.Broadcast>
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(
                OverlayFlagCollector(collector)
            )
        }
    }

    private class OverlayFlagCollector(
        private val downstream: FlowCollector<Boolean>
    ) : FlowCollector<MenuUiState.Broadcast> {
        override suspend fun emit(value: MenuUiState.Broadcast) {
            // Emits the muted flag itself; distinctUntilChanged in overlayVisibilityJob filters
            // out repeated values.
            downstream.emit(value.isCollaborationMuted)
        }
    }

    private class OverlayVisibilityCollector(
        private val fragment: BroadcastFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            // The value passed here is the collaboration muted flag from OverlayFlagCollector, and
            // it is handed on to the overlay's applyMuted.
            setOverlayVisible(value)
        }

        // The overlay may be absent; then the flag is ignored.
        private fun setOverlayVisible(isVisible: Boolean) {
            fragment.collaborationOverlayOf()?.applyMuted(isVisible)
        }
    }

    private class VisibilityToggleCollector(
        private val fragment: BroadcastFragment
    ) : FlowCollector<Boolean> {
        override suspend fun emit(value: Boolean) {
            updateVisibility(value)
        }

        private fun updateVisibility(isVisible: Boolean) {
            if (isVisible) {
                fragment.resumeBroadcast()
            } else {
                fragment.finishBroadcast()
            }
        }
    }

    private class VisibilityFilterFlow(
        private val upstream: Flow<Any?>
    ) : Flow<RoomScreenState.Broadcast> {
        override suspend fun collect(collector: FlowCollector<RoomScreenState.Broadcast>) {
            upstream.collect(
                VisibilityFilterCollector(collector)
            )
        }
    }

    private class VisibilityFilterCollector(
        private val downstream: FlowCollector<RoomScreenState.Broadcast>
    ) : FlowCollector<Any?> {
        override suspend fun emit(value: Any?) {
            if (value is RoomScreenState.Broadcast) {
                downstream.emit(value)
            }
        }
    }

    private class VisibilityNotifyCollector(
        private val downstream: FlowCollector<MenuUiState.Broadcast>
    ) : FlowCollector<MenuUiState> {
        override suspend fun emit(value: MenuUiState) {
            if (value is MenuUiState.Broadcast) {
                downstream.emit(value)
            }
        }
    }
}
