/*
 * Runs a chat room screen built in Compose and ties it to SeltaNixViewModel for room, talk and
 * follow data and MediaBoardViewModel for image and voice posts. Each onResume fetches the room
 * data unless a fetch is still pending. When the room data arrives, onRoomLoaded starts a polling
 * timer and opens a socket, and onPause closes both again. A long-press on a talk builds a flag
 * mask for TalkMenuDialogFragment, and a choice there can open a confirm dialog whose result code
 * comes back through onResult. Camera and audio permissions, the image picker, and the block and
 * leave-room dialogs also report back into this fragment through callbacks and fragment results.
 */
package jp.obtarel.showroom.feature.seltanix.fragment

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.yalantis.ucrop.UCrop
import dialogs.AlertDialogFragment
import app.theme.Theme
import seltanix.components.SeltaNixScreen
import media.MediaType
import app.dialog2.ShareHelper
import androidx.navigation.fragment.NavHostFragment
import navigator.findNavigator
import navigator.findRouter
import app.fragment.OpenSettingsDialogFragment
import fragments.InjectedFragment
import app.util3.DeviceUtils
import app.util3.ToastHelper
import app.util3.UiText
import app.util3.UserHelper
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.toErrorMessage
import jp.obtarel.showroom.data.source.remote.net.value.RoomData
import jp.obtarel.showroom.data.source.remote.net.value.TalkData
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.pref.SeltaNixPref
import jp.obtarel.showroom.pref.UserPref
import room.block.BlockConfirmDialog
import room.block.LeaveRoomDialog
import app.seltanix.viewmodel.SeltaNixViewModel
import app.seltanix.viewmodel.MediaBoardViewModel
import app.report.RoomReportDialogFragment
import analytics.AppLogger
import camera.media.CameraTempFiles
import camera.media.ImagePickerLauncher
import app.net.ApiClient
import app.net.WebUtils
import app.net.SocketConnection
import app.notification.NotificationPermissionHelper
import app.follow.FollowState
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Receives results from AlertDialogFragment and TalkMenuDialogFragment, and both read the talk
 * back from the dialog arguments under "ALERT_DIALOG_ARG_TALK". The two listener methods only act
 * when that talk can be read.
 */
class SeltaNixFragment : InjectedFragment(), AlertDialogFragment.ResultListener, TalkMenuDialogFragment.Listener {
    private val chatViewModel by viewModels<SeltaNixViewModel>()
    private val mediaViewModel by viewModels<MediaBoardViewModel>()

    @Inject
    lateinit var userHelper: UserHelper
    @Inject
    lateinit var userPref: UserPref
    @Inject
    lateinit var seltaNixPref: SeltaNixPref
    @Inject
    lateinit var jsonNetworkClient: ApiClient
    /**
     * Read once from the "roomId" argument in onCreate and stays 0 when there are no arguments.
     * The block, report and leave dialogs use chatViewModel.roomId instead.
     */
    private var roomId = 0
    /**
     * Set from userHelper.isRoomOwnerOf(roomId). It picks the polling call and interval, adds the
     * delete menu flag, and gates the connected signal in chatListener.
     */
    private var isFanMember = false
    /**
     * Created in connectChat only while null, and closed and reset to null in onPause. A later
     * room load after resuming therefore opens a fresh connection.
     */
    private var chatClient: SocketConnection? = null
    private lateinit var mediaObserver: ImagePickerLauncher
    /**
     * Replaced on every successful room load after cancelRoomTimer, and cancelled in onPause.
     */
    private var pollTimer: Timer? = null
    /**
     * Set from resumeRoom until roomData or apiError delivers. While it is set, onResume does not
     * start a second fetch.
     */
    private var pendingRoomLoad = false
    /**
     * Once a room has loaded, later load failures no longer close the screen.
     */
    private var roomLoaded = false
    /**
     * Kept so that the upload error retry can send the same cropped image again.
     */
    private var pendingImageUri: Uri? = null
    /**
     * Compose state, so every change recomposes SeltaNixScreen and shows or hides the posting
     * progress.
     */
    private var isPosting by mutableStateOf(false)

    /**
     * Only a connected event for a fan member reaches the view model. Disconnects, and any event
     * for other users, are ignored.
     */
    private val chatListener = SocketConnection.StateListener { connected ->
        if (isFanMember && connected) {
            chatViewModel.setConnected(true)
        }
    }

    private val cameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onCameraPermissionResult(permissions)
        }

    private val recordPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            onRecordPermissionResult(permissions)
        }

    /**
     * Back is handled in priority order. An open media board menu closes first, and while
     * recording the press is consumed without any action. An open detail view closes next.
     * Otherwise the callback disables itself before re-dispatching, so the press reaches the next
     * handler instead of looping back here.
     */
    private val backPressCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (mediaViewModel.uiState.isMediaBoardMenuVisible) {
                if (!mediaViewModel.uiState.isRecording) mediaViewModel.toggleMenu()
                return
            }
            if (chatViewModel.state.isDetailVisible) {
                chatViewModel.toggleLoading()
                return
            }
            isEnabled = false
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment as lifecycle owner, so it is removed when the fragment is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            roomId = args.getInt("roomId")
        }
        // Must run after roomId is read, or the ownership check would use 0.
        isFanMember = userHelper.isRoomOwnerOf(roomId)

        // Built with the activity's result registry and this fragment, and added as a lifecycle
        // observer. launchGallery and launchCamera are later called on it from the media actions.
        mediaObserver = ImagePickerLauncher(
            requireActivity().activityResultRegistry,
            this
        )
        lifecycle.addObserver(mediaObserver)

        // The tutorial opens only when the stored preference is exactly true, so a null value
        // skips it.
        showTutorialIfNeeded()
        registerResultListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view lifecycle is destroyed, which lines up
            // with the cleanup in onDestroyView.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                Theme {
                // The screen only receives state and callbacks. Every callback routes back to this
                // fragment or to one of the two view models, and loadMoreTalks asks for the
                // current page until state.isLastPage is true.
                SeltaNixScreen(
                    chatState = chatViewModel.state,
                    mediaState = mediaViewModel.uiState,
                    isFanMember = isFanMember,
                    isPosting = isPosting,
                    onBack = { requireActivity().onBackPressedDispatcher.onBackPressed() },
                    onCloseDetail = { chatViewModel.toggleLoading() },
                    onFollowToggled = { setFollowState(it) },
                    onRoomClicked = { openRoom() },
                    onProfileClicked = { openProfile() },
                    onShareClicked = { shareRoom() },
                    onBlockClicked = { showBlockConfirmDialog() },
                    onReportClicked = { showReportDialog() },
                    onTalkSelected = { showTalkMenu(it) },
                    onMediaRequested = { type, media, id -> handleMediaAction(type, media, id) },
                    onOpenMediaBoard = { mediaViewModel.toggleMenu() },
                    onCloseMediaBoard = { mediaViewModel.toggleMenu() },
                    onRecordingPlaybackToggled = { mediaViewModel.toggleRecordingPlayback() },
                    onRecordingStarted = { mediaViewModel.recVoiceMessageStart() },
                    onRecordingStopped = { mediaViewModel.recVoiceMessageStop() },
                    onRecordingReset = { mediaViewModel.showVoiceRecord() },
                    onSendPressed = {
                        showLoading()
                        chatViewModel.setFromMe(true)
                        mediaViewModel.sendVoiceMessage()
                    },
                    onMessageSubmitted = { sendMessage(it) },
                    nextOwnerIndex = { chatViewModel.getNextOwnerIndex(it) },
                    previousOwnerIndex = { chatViewModel.getPreviousOwnerIndex(it) },
                    onLinkClicked = { openUrl(it) },
                    onAutoScrollChanged = { chatViewModel.setFromMe(it) },
                    loadMoreTalks = {
                        if (!chatViewModel.state.isLastPage) chatViewModel.getTalkList(chatViewModel.state.page)
                    }
                )
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All observers are bound to viewLifecycleOwner, so they stop with the view and are
        // attached again when the view is recreated.
        chatViewModel.run {
            followChanged.observe(viewLifecycleOwner, ::navigateToSignup)
            followErrorMessage.observe(viewLifecycleOwner, ::showToastMessage)
            followStatus.observe(viewLifecycleOwner) { state ->
                handleFollowState(this, state)
            }
            roomData.observe(viewLifecycleOwner) { data ->
                onRoomLoaded(data)
            }
            apiError.observe(viewLifecycleOwner) {
                onRoomLoadFailed(it)
            }
            errorMessage.observe(viewLifecycleOwner, ::showErrorToastIfAny)
            blocked.observe(viewLifecycleOwner, ::showLeaveRoomDialog)
        }

        // Wires the error and sending results of image and voice posts to the progress, toast and
        // retry handlers below.
        mediaViewModel.run {
            imageErrorLiveDataView.observe(viewLifecycleOwner) {
                showPostErrorDialog(this, it)
            }
            voiceErrorLiveDataView.observe(viewLifecycleOwner) {
                showUploadErrorDialog(this, it)
            }
            unexpectedErrorLiveDataView.observe(viewLifecycleOwner, ::showPendingMessage)
            imageSendingLiveDataView.observe(viewLifecycleOwner) { isSuccess ->
                onPostResult(this, isSuccess)
            }
            voiceSendingLiveDataView.observe(viewLifecycleOwner) { isSuccess ->
                onPostResultTracked(this, isSuccess)
            }
        }
    }

    /**
     * Listens for results from the block confirm dialog and the leave-room dialog shown on
     * childFragmentManager. Only the "result" entry of each bundle is read.
     */
    private fun registerResultListeners() {
        childFragmentManager.setFragmentResultListener(
            "request_key_room_block_confirm_dialog_fragment", this
        ) { _, result -> onBlockConfirmResult(result) }

        childFragmentManager.setFragmentResultListener(
            "request_key_room_block_alert_dialog_fragment", this
        ) { _, result -> onLeaveRoomResult(result) }
    }

    private fun showTutorialIfNeeded() {
        if (seltaNixPref.shouldDisplayTutorial().get() == true) {
            TutorialDialogFragment.newInstance().showIfNotShown(childFragmentManager)
        }
    }

    /**
     * Result codes match the positive codes set in showTalkConfirmDialog: 1 reports the talk and 4
     * deletes it, both by target.id. The negative codes 2 and 8 only dismiss the dialog. For
     * example, confirming a delete returns 4 and calls deleteMessage.
     */
    override fun onResult(fragment: AlertDialogFragment?, tag: String?, resultCode: Int) {
        val args = fragment?.arguments ?: return
        // API 33 and later use the typed getSerializable. Older versions cast the untyped result,
        // so a wrong type yields null and nothing happens.
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("ALERT_DIALOG_ARG_TALK", TalkData::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("ALERT_DIALOG_ARG_TALK") as? TalkData
        }
        if (target != null) {
            fragment.dismiss()
            when (resultCode) {
                1 -> chatViewModel.reportMessage(target.id)
                4 -> chatViewModel.deleteMessage(target.id)
            }
        }
    }

    /**
     * Menu values match the flags built in showTalkMenu. 1 copies the text, 2 opens the report
     * confirm with code 100, 4 only shows the reported toast, and 8 opens the delete confirm with
     * code 200.
     */
    override fun onTalkMenuItemSelected(fragment: TalkMenuDialogFragment?, tag: String?, selectedMenuItem: Int) {
        val args = fragment?.arguments ?: return
        val target = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getSerializable("ALERT_DIALOG_ARG_TALK", TalkData::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getSerializable("ALERT_DIALOG_ARG_TALK") as? TalkData
        }
        if (target != null) {
            fragment.dismiss()
            when (selectedMenuItem) {
                1 -> copyMessage(target)
                2 -> showTalkConfirmDialog(target, 100)
                4 -> ToastHelper.showToast(R.string.L_REPORTED)
                8 -> showTalkConfirmDialog(target, 200)
            }
        }
    }

    /**
     * Turns on progress and auto-scroll, then reads the cropped image Uri out of the UCrop result
     * and sends it.
     */
    fun onImagePicked(data: Intent) {
        showLoading()
        chatViewModel.setFromMe(true)
        pendingImageUri = UCrop.getOutput(data)
        mediaViewModel.sendImageMessage(requireContext(), pendingImageUri!!)
    }

    private fun openRoom() {
        val nav = findNavigator() ?: return
        nav.navigate(requireActivity(), Destination.Room(roomId))
    }

    /**
     * Empty text is ignored, and logged-out users are sent to signup. While blocked is true, the
     * text is dropped without any notice.
     */
    private fun sendMessage(text: String) {
        if (text.isEmpty()) return
        if (!userHelper.isLoggedIn()) {
            findNavigator()?.navigate(requireActivity(), Destination.Signup(true))
        } else if (chatViewModel.blocked.value != true) {
            chatViewModel.sendNewMessage(text)
        }
    }

    private fun shareRoom() {
        val room = chatViewModel.state.roomData
        ShareHelper.share(requireContext(), room.shareText, room.shareUrl)
    }

    // code 200 confirms deleting a post, anything else confirms reporting it
    private fun showTalkConfirmDialog(talk: TalkData, code: Int) {
        // Code 200 sets positive 4 and negative 8, and any other code sets positive 1 and negative
        // 2. For example, code 100 gives positive 1, which onResult turns into reportMessage.
        val dialog = AlertDialogFragment.Builder()
            .setCancelable(true)
            .setMessageRes(if (code == 200) R.string.L_CONFIRM_DELETE_THIS_POST else R.string.L_CONFIRM_REPORT_THIS_MESSAGE)
            .setPositiveButtonTextRes(if (code == 200) R.string.L_DELETE_DO else R.string.L_REPORT_DO)
            .setPositiveResultCode(if (code == 200) 4 else 1)
            .setNegativeButtonTextRes(R.string.L_CANCEL)
            .setNegativeResultCode(if (code == 200) 8 else 2)
            .build()
        // The talk and room id are added after build so onResult can read them from the dialog.
        // The tag lets onPause dismiss this dialog.
        dialog.requireArguments().apply {
            putSerializable("ALERT_DIALOG_ARG_TALK", talk)
            putLong("ALERT_DIALOG_ARG_ROOM_ID", roomId.toLong())
        }
        dialog.show(childFragmentManager, "TAG_DIALOG_FRAGMENT")
    }

    /**
     * The dialog cannot be cancelled, so its only button, which navigates up, is the one way out.
     */
    private fun showPrivateRoomDialog() {
        val dialog = AlertDialog.Builder(requireActivity()).apply {
            setMessage(R.string.L_SELTANIX_IS_PRIVATE)
            setNegativeButton(R.string.L_OK) { _, _ -> NavHostFragment.findNavController(this@SeltaNixFragment).navigateUp() }
        }.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Example: a text message from another user that is not yet reported gives 1 or 2, which is 3,
     * and a fan member gets 11. A non-message posted by the owner gives 0 for other viewers, so no
     * menu opens.
     */
    private fun showTalkMenu(talk: TalkData) {
        if (!isLoggedIn() || !talk.isPostedData()) return

        // Menu flags: 1 copy, 2 report, 4 already reported, 8 delete
        var menuFlags = if (talk.isMessage()) 1 else 0
        if (!talk.isOwnerPosted() && !isPostedByCurrentUser(talk)) {
            menuFlags = menuFlags or (if (talk.isReported()) 4 else 2)
        }
        if (isFanMember) {
            menuFlags = menuFlags or 8
        }
        if (menuFlags != 0) {
            TalkMenuDialogFragment.newInstance(menuFlags, talk, roomId).show(childFragmentManager)
        }
    }

    /**
     * The first tick comes after 1 s and then repeats every 10 s for a fan member or every 60 s
     * for other logged-in users. Logged-out non-members get no timer. TimerTask runs on the
     * timer's own thread, not the main thread. The socket opens only when no client exists yet.
     */
    private fun connectChat(room: RoomData) {
        if (isFanMember || isLoggedIn()) {
            val delay = if (isFanMember) 10000L else 60000L
            pollTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        if (isFanMember) jsonNetworkClient.sendOnlinePolling(null)
                        else jsonNetworkClient.notifyRoomOffline(null)
                    }
                }, 1000L, delay)
            }
        }
        if (chatClient == null) {
            chatClient = SocketConnection(room.bcsvrHost, room.bcsvrPort, room.bcsvrKey).also { client ->
                client.setStateListener(chatListener)
                client.setMessageListener(chatViewModel.messageListener)
                client.open()
            }
        }
    }

    private fun setFollowState(isFollowing: Boolean) {
        chatViewModel.toggleFollow(isFollowing)
    }

    private fun cancelRoomTimer() {
        pollTimer?.cancel()
        pollTimer = null
    }

    /**
     * Below Android 10, WRITE_EXTERNAL_STORAGE is requested along with the camera or microphone
     * permission. Other media types request nothing.
     */
    private fun requestMediaPermissions(type: MediaType) {
        when (type) {
            MediaType.Camera -> cameraPermissionLauncher.launch(
                if (DeviceUtils.isAndroid10OrLater()) arrayOf(Manifest.permission.CAMERA)
                else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
            )

            MediaType.RecAudio -> recordPermissionLauncher.launch(
                if (DeviceUtils.isAndroid10OrLater()) arrayOf(Manifest.permission.RECORD_AUDIO)
                else arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)
            )

            else -> Unit
        }
    }

    /**
     * Non-message talks are not copied. Messages go to the clipboard as a plain text clip with a
     * null label.
     */
    private fun copyMessage(item: TalkData) {
        if (!item.isMessage()) return
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, item.message))
        ToastHelper.showToast(R.string.L_COPIED_MESSAGE)
    }

    /**
     * Uses dismissAllowingStateLoss so dismissing does not throw once state has been saved.
     * Missing tags, or fragments that are not dialogs, are skipped.
     */
    private fun dismissFragmentByTag(tag: String) {
        (childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismissAllowingStateLoss()
    }

    /**
     * Marks a fetch as pending before starting it, so a resume that comes before the result does
     * not fetch again.
     */
    private fun resumeRoom() {
        pendingRoomLoad = true
        chatViewModel.fetchRoomData()
    }

    /**
     * No data, or data with an empty host and a roomId of 0 or less, is shown as a private room.
     * Otherwise any old timer is cancelled first, so only one polling timer runs before
     * connecting.
     */
    private fun onRoomLoaded(data: RoomData?) {
        pendingRoomLoad = false
        if (data == null || (data.bcsvrHost.isEmpty() && data.roomId <= 0)) {
            showPrivateRoomDialog()
            return
        }
        cancelRoomTimer()
        connectChat(data)
        roomLoaded = true
        chatViewModel.loadUserInfo()
    }

    /**
     * Tears down in this order: close and drop the socket, stop polling, then dismiss the talk
     * menu and the confirm dialog.
     */
    override fun onPause() {
        chatClient?.close()
        chatClient = null
        cancelRoomTimer()
        dismissFragmentByTag("TalkMenuDialogFragment")
        dismissFragmentByTag("TAG_DIALOG_FRAGMENT")
        super.onPause()
    }

    /**
     * Every resume fetches the room again unless a fetch is pending, and a successful result
     * reconnects through onRoomLoaded.
     */
    override fun onResume() {
        super.onResume()
        if (!pendingRoomLoad) resumeRoom()
    }

    /**
     * Clears the typed input and stops every recorder activity once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaViewModel.clearMessageInput()
        mediaViewModel.voiceRecorder.stopAll()
    }

    /**
     * A failure only closes the screen when no room has loaded yet. A failure after that leaves
     * the screen open.
     */
    private fun onRoomLoadFailed(error: ApiError) {
        pendingRoomLoad = false
        if (roomLoaded) return
        NavHostFragment.findNavController(this).navigateUp()
    }

    /**
     * Audio selects the given media by id, and the gallery opens directly. Camera and audio
     * recording first go through the permission request.
     */
    private fun handleMediaAction(type: MediaType, media: String, id: Long) {
        when (type) {
            MediaType.Audio -> mediaViewModel.selectMedia(media, id)
            MediaType.Gallery -> mediaObserver.launchGallery()
            MediaType.Camera, MediaType.RecAudio -> requestMediaPermissions(type)
            else -> Unit
        }
    }

    private fun showPermissionDeniedDialog() {
        val message = getString(R.string.L_NOT_ENOUGH_PERMISSIONS)
        OpenSettingsDialogFragment.newInstance(message).showIfNotShown(childFragmentManager)
    }

    private fun showBlockConfirmDialog() {
        BlockConfirmDialog.newInstance(chatViewModel.roomId).show(childFragmentManager)
    }

    private fun showReportDialog() {
        RoomReportDialogFragment.newInstance(roomId = chatViewModel.roomId).showReportDialog(childFragmentManager)
    }

    private fun openUrl(url: String) {
        findRouter()?.resolve(Uri.parse(url))?.let { destination ->
            findNavigator()?.navigate(requireActivity(), destination)
        }
    }

    private fun openProfile() {
        val nav = findNavigator() ?: return
        nav.navigate(requireActivity(), Destination.Profile(roomId))
    }

    /**
     * Any denied entry opens the settings dialog. An empty map contains no false, so it counts as
     * granted.
     */
    private fun onRecordPermissionResult(permissions: Map<String, Boolean>) {
        if (!permissions.containsValue(false)) mediaViewModel.showVoiceRecord()
        else showPermissionDeniedDialog()
    }

    private fun onCameraPermissionResult(permissions: Map<String, Boolean>) {
        if (!permissions.containsValue(false)) mediaObserver.launchCamera()
        else showPermissionDeniedDialog()
    }

    /**
     * Only BLOCKED closes the screen, and a missing or different result is ignored.
     */
    private fun onBlockConfirmResult(result: Bundle) {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getSerializable("result", BlockConfirmDialog.Result::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("result") as? BlockConfirmDialog.Result
        }
        if (data == BlockConfirmDialog.Result.BLOCKED) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    /**
     * Only LEAVE_ROOM closes the screen, and a missing or different result is ignored.
     */
    private fun onLeaveRoomResult(result: Bundle) {
        val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            result.getSerializable("result", LeaveRoomDialog.Result::class.java)
        } else {
            @Suppress("DEPRECATION")
            result.getSerializable("result") as? LeaveRoomDialog.Result
        }
        if (data == LeaveRoomDialog.Result.LEAVE_ROOM) {
            NavHostFragment.findNavController(this).navigateUp()
        }
    }

    /**
     * Hides the progress and shows the error text, then opens a network error dialog. Its retry
     * shows progress again and sends the voice message through vm, and its other button only
     * dismisses.
     */
    private fun showPostErrorDialog(vm: MediaBoardViewModel, error: ApiError?) {
        dismissLoading()
        ToastHelper.showText(error!!.toErrorMessage(requireContext()))
        WebUtils.showNetworkErrorDialog(requireActivity(), { _, _ ->
            showLoading()
            vm.sendVoiceMessage()
        }) { dialog, _ -> dialog.dismiss() }
    }

    /**
     * Same flow as above, but the retry sends the last picked image again from pendingImageUri.
     */
    private fun showUploadErrorDialog(vm: MediaBoardViewModel, error: ApiError?) {
        dismissLoading()
        ToastHelper.showText(error!!.toErrorMessage(requireContext()))
        WebUtils.showNetworkErrorDialog(requireActivity(), { _, _ ->
            showLoading()
            vm.sendImageMessage(requireContext(), pendingImageUri!!)
        }) { dialog, _ -> dialog.dismiss() }
    }

    private fun showPendingMessage(text: UiText) {
        ToastHelper.showText(text.resolve(requireContext()))
    }

    /**
     * Hides the progress on any result. Only a success shows the toast and closes the media menu.
     */
    private fun onPostResult(vm: MediaBoardViewModel, isSuccess: Boolean) {
        dismissLoading()
        if (isSuccess) {
            ToastHelper.showToast(R.string.L_POST_SUCCESS)
            vm.toggleMenu()
        }
    }

    /**
     * Behaves like onPostResult and also deletes the camera temp files after every voice result,
     * successful or not.
     */
    private fun onPostResultTracked(vm: MediaBoardViewModel, isSuccess: Boolean) {
        dismissLoading()
        if (isSuccess) {
            ToastHelper.showToast(R.string.L_POST_SUCCESS)
            vm.toggleMenu()
        }
        CameraTempFiles.deleteCacheFiles()
    }

    private fun showToastMessage(message: String) {
        ToastHelper.showText(message)
    }

    /**
     * An empty message shows no toast.
     */
    private fun showErrorToastIfAny(message: String?) {
        if (message!!.isNotEmpty()) ToastHelper.showText(message)
    }

    /**
     * The leave-room dialog opens only when the value is true.
     */
    private fun showLeaveRoomDialog(shouldLeave: Boolean) {
        if (shouldLeave) LeaveRoomDialog.newInstance(chatViewModel.roomId).show(childFragmentManager)
    }

    /**
     * Maps the follow state to a flag, updates the view model and logs the change. Only a new
     * follow asks for notification permission.
     */
    private fun handleFollowState(viewModel: SeltaNixViewModel, state: FollowState) {
        val isFollowing = state == FollowState.Followed
        chatViewModel.setFollow(isFollowing)
        AppLogger.logFollow("fan_room.chat", viewModel.roomId, isFollowing)
        if (isFollowing) {
            NotificationPermissionHelper.requestNotificationPermission(
                requireActivity(), childFragmentManager
            )
        }
    }

    /**
     * The Unit parameter only lets this function serve as the followChanged observer. Each
     * emission opens signup.
     */
    private fun navigateToSignup(value: Unit) {
        findNavigator()?.navigate(requireActivity(), Destination.Signup(true))
    }

    /**
     * A logged-out user never matches, so isPostedBy is not called without a login user id.
     */
    private fun isPostedByCurrentUser(talk: TalkData): Boolean {
        if (!isLoggedIn()) return false
        return talk.isPostedBy(userHelper.getLoginUserId())
    }

    private fun isLoggedIn(): Boolean = userHelper.isLoggedIn()

    // The post of an image or a voice shows a progress over the screen until its result arrives.
    private fun showLoading() {
        isPosting = true
    }

    /**
     * Called on every post result and on each error dialog, before the retry can turn progress
     * back on.
     */
    private fun dismissLoading() {
        isPosting = false
    }

    companion object
}
