/*
 * Hosts a Compose dialog where the viewer types a room comment or picks a suggested gift, passing
 * UI callbacks to RoomCommentDialogViewModel and gift sends to a GiftingPresenter obtained from
 * the parent fragment. The event bus is taken from the App instance in onAttach, and gift lists
 * submitted before attachment wait in pendingGifts until onCreate. In onViewCreated the parent, if
 * it is a RoomSheetController, hands over the presenter via showSheet, and presenter callbacks
 * come back through giftingCallback to the ViewModel, PlatformFunctions and the bus. The view
 * collects the ViewModel state both to render and to react to one-shot effects, and onDestroyView
 * releases the presenter route and the parent sheet.
 */
package jp.obtarel.showroom.feature.room

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.view.WindowCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.room.ui.InjectableSettingsFragment
import app.hilt.ShowGoldDialog
import jp.obtarel.showroom.App
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.data.ApiError
import jp.obtarel.showroom.data.source.remote.net.value.Gift
import jp.obtarel.showroom.data.source.remote.net.value.GiftingResponse
import jp.obtarel.showroom.data.source.remote.net.value.GiftingRoute
import jp.obtarel.showroom.data.source.remote.net.value.LiveCurrentUser
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile
import jp.obtarel.showroom.data.toErrorMessage
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.squareup.otto.Bus
import room.dialog.SmsNotAuthDialog
import app.dialog2.SystemUiDialog
import app.theme.Theme
import ui.RoomCommentDialog
import util.ToastUtils
import app.room.viewmodel.RoomCommentDialogViewModel

class RoomCommentDialogFragment : InjectableSettingsFragment() {

    // UI状態を管理するViewModel
    private val viewModel: RoomCommentDialogViewModel by viewModels()

    // ギフティングコントローラ
    private var giftingController: GiftingPresenter? = null

    // キーボードの表示状態をCompose側に伝播するMutableState
    private val keyboardVisibleState = mutableStateOf(false)

    // ギフティングコントローラからのコールバック
    private val giftingCallback = object : GiftingPresenter.GiftingView {
        // The send-button, interactable, reset and no-selection callbacks are left empty; combo
        // count and current-user changes are what this dialog mirrors into the ViewModel.
        override fun updateSendButton(
            isMaxCombo: Boolean,
            willEndCombo: Boolean,
        ) { /* no-op */
        }

        override fun setInteractable(afterMaxCombo: Boolean) { /* no-op */
        }

        override fun onCountChanged(comboCount: Int) {
            viewModel.setComboCount(comboCount)
        }

        override fun onReset() { /* no-op */
        }

        override fun onUserUpdated(currentUser: LiveCurrentUser) {
            viewModel.updateCurrentUser(currentUser)
        }

        override fun onBuyGoldRequested() {
            ShowGoldDialog.newInstance().showOnce(parentFragmentManager)
        }

        override fun onLevelUpPrepare() {
            PlatformFunctions.showLevelUpEffect()
        }

        override fun onInsufficient() {
            PlatformFunctions.onThrowGiftFailed()
        }

        // Temporary gifts are settled on the platform side before the response is wrapped and
        // posted, and nothing is posted while listener is still null before onAttach.
        override fun onGiftingResponse(giftingResponse: GiftingResponse) {
            PlatformFunctions.settleTemporaryGifts()
            listener?.post(RoomCommentDialogViewModel.GiftingResponseHolder(giftingResponse))
        }

        // Reports the gift id and count of a bulk send to the platform and posts the gift id on
        // the bus.
        override fun onGiftSending(gift: Gift, count: Int) {
            PlatformFunctions.onTapBulkGiftButton(gift.gift_id, count)
            listener?.post(RoomFragment.GiftId(gift.gift_id))
        }

        override fun onGiftSent(gift: Gift, isCombo: Boolean) {
            PlatformFunctions.onTapGiftButton(gift.gift_id, isCombo)
        }

        override fun hideProgress() {
            PlatformFunctions.clearTemporaryGifts()
        }

        // Copies the presenter's current user into the ViewModel after each request; skipped once
        // giftingController is nulled in onDestroyView.
        override fun onRequestFinished() {
            // コントローラ側のカレントユーザーを拾って ViewModel に反映
            giftingController?.currentUser?.let { viewModel.onCurrentUserChanged(it) }
        }

        override fun onNoGiftSelected() { /* no-op */
        }
    }

    // コメント投稿イベント
    class CommentEvent(val commentText: String)

    // 引数で渡される、親フラグメントをターゲットとして開かれたかどうか
    private var isTargetFragmentParent = false

    // フラグメント未接続時に一時保存するギフトリスト
    private var pendingGifts: List<Gift>? = null

    // コメント投稿やギフト送信のイベントを通知する
    var listener: Bus? = null

    // IMEの表示状態を監視し、変化に応じてコールバックを呼び出す
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun KeyboardStateObserver(
        // キーボードが開かれたら呼び出すコールバック
        onDismissAction: () -> Unit = { /* no-op */ },
        // キーボードが閉じられたら呼び出すコールバック
        onConfirmAction: () -> Unit = { /* no-op */ },
    ) {
        // Re-read on every recomposition, so a change in IME visibility restarts the
        // LaunchedEffect below with the new key.
        val imeIsVisible = WindowInsets.isImeVisible

        // A restart cancels a pending delay: if the IME closes and reopens within 200 ms, the
        // close is dropped, and because isKeyboardVisible is still true while the IME is visible,
        // neither branch runs and the dialog stays open.
        LaunchedEffect(imeIsVisible) {
            // Comparing against keyboardVisibleState makes the callbacks fire only on transitions;
            // the first composition with the IME hidden and the state false does nothing.
            if (!isKeyboardVisible && imeIsVisible) {
                setKeyboardVisible(true)
                onDismissAction()
            } else if (isKeyboardVisible && !imeIsVisible) {
                // 少し待ってから閉じた状態を反映する
                delay(200L)
                setKeyboardVisible(false)
                onConfirmAction()
            }
        }
    }


    /**
     * No EditText is exposed because the comment text lives in the Compose content and the
     * ViewModel.
     */
    override fun getEditText(): SREditText? {
        return null
    }

    /**
     * Reflects what onCommentChanged last pushed into the ViewModel.
     */
    val currentCommentText: String get() = viewModel.commentText

    // キーボードの表示状態
    val isKeyboardVisible: Boolean
        get() = keyboardVisibleState.value

    /**
     * Works as a two-tap flow: a tap on a gift that is not the selected one only selects it, and a
     * tap on the already selected gift sends it through the presenter. Free gifts are checked
     * first, and an id missing from freeGiftCounts counts as zero, so with no entry the failure is
     * reported and neither selection nor sending happens.
     */
    fun sendGift(gift: Gift) {
        if (gift.free) {
            val ticketCount = viewModel.stateFlow.value.freeGiftCounts[gift.gift_id] ?: 0
            if (ticketCount <= 0) {
                // チケットがなければギフト送信失敗を通知する
                PlatformFunctions.onThrowGiftFailed()
                return
            }
        }

        val selectedId = viewModel.stateFlow.value.selectedSuggestedGiftId
        val giftId = gift.gift_id
        if (selectedId == null || selectedId != giftId) {
            // 選択のみ行う
            throwGift(gift)
        } else {
            // Without a presenter (parent is not a RoomSheetController, showSheet returned null,
            // or the view is destroyed) the second tap does nothing.
            val controller = giftingController ?: return
            if (controller.trySendGift(gift)) {
                // 送信開始に成功した場合のみ通知する
                listener?.post(RoomFragment.GiftId(gift.gift_id))

                // The sent gift is recorded in the ViewModel only in portrait; landscape sends
                // still post the gift id.
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    viewModel.recordGiftSent(gift)
                }
            }
        }
    }

    /**
     * Only records the selection in the ViewModel; the actual send happens on a later sendGift
     * call for the same gift id.
     */
    fun throwGift(gift: Gift) {
        viewModel.selectGift(gift.gift_id)
    }

    /**
     * ギフトのリストをViewModelにセットする
     */
    fun submitGifts(gifts: List<Gift>) {
        // Before attachment the list is kept for onCreate, and a later call replaces an earlier
        // pending list, so only the latest one is applied.
        if (isAdded) {
            // フラグメントが接続されている場合はViewModelに直接セット
            viewModel.setGifts(gifts)
        } else {
            // フラグメントが未接続時はリストに一時保存
            pendingGifts = gifts
        }
    }

    private fun setKeyboardVisible(keyboardVisible: Boolean) {
        keyboardVisibleState.value = keyboardVisible
    }

    /**
     * Must run after the view exists because the user collection is tied to viewLifecycleOwner.
     * While the view is at least STARTED, every user emitted by the ViewModel is pushed into the
     * presenter, and collection stops on stop and ends when the view is destroyed.
     */
    private fun setupGiftingController() {
        // 親フラグメントからコントローラを共有し、カレントユーザーを最新化
        val parent = parentFragment
        if (parent is RoomSheetController) {
            val controller: GiftingPresenter? = parent.showSheet(giftingCallback)
            if (controller != null) {
                giftingController = controller
                giftingController?.setGiftingRoute(GiftingRoute.SUGGEST)
                // ViewModelのカレントユーザーをコントローラに連動
                viewLifecycleOwner.lifecycleScope.launch {
                    repeatOnLifecycle(Lifecycle.State.STARTED) {
                        viewModel.liveCurrentUserFlow.collect { user: LiveCurrentUser? ->
                            controller.setCurrentUser(user)
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns off system-window fitting on the host activity's window, so the content can lay out
     * under the system bars and handle insets itself.
     */
    private fun configureWindowInsets() {
        val window = requireActivity().window
        WindowCompat.setDecorFitsSystemWindows(window, false)
    }

    /**
     * Status and navigation bar icons are not drawn in the light-bar style.
     */
    override fun getDialogBuilder(): SystemUiDialog.SystemUiConfig {
        return SystemUiDialog.SystemUiConfig.createDefault()
            .withAppearanceLightStatusBars(false)
            .withAppearanceLightNavigationBars(false)
    }

    /**
     * The host application must be App, otherwise attaching throws; bus posts made before this
     * point are skipped through the nullable listener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val application: Application = requireActivity().application
        if (application !is App) {
            throw IllegalStateException()
        }
        listener = application.bus
    }

    /**
     * Clearing the selection on a configuration change means the first tap after rotation selects
     * again instead of sending.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        viewModel.clearSelectedGift()
    }

    /**
     * Applies gifts submitted by submitGifts before the fragment was added, then drops them so
     * they are not set twice.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 一時保存したギフトリストがあればViewModelにセット
        pendingGifts?.let {
            viewModel.setGifts(it)
            // 一時保存データをクリア
            pendingGifts = null
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Of the arguments packed by newInstance, only this flag is read back in this class.
        arguments?.let {
            isTargetFragmentParent = it.getBoolean("isTargetFragmentParent")
        }

        // 新レイアウトの作成（Compose UI を使用）
        val context: Context = requireContext()
        // Compose UI のView作成
        val composeView = ComposeView(context).apply {
            // View のライフサイクルを考慮
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            // The state is collected as Compose state, so every new ViewModel state recomposes the
            // dialog.
            setContent {
                val state by viewModel.stateFlow.collectAsState()

                // キーボード状態の監視開始
                KeyboardStateObserver(
                    onConfirmAction = {
                        // キーボードが閉じられたらダイアログも閉じる
                        dismissWithKeyboard()
                    },
                )

                // The dialog content is always rendered with the light theme.
                Theme(darkTheme = false) {
                    // The comment is posted with liveId and isVideoDelayed from the state snapshot
                    // of this composition; when posting completes, the dialog is dismissed with
                    // the keyboard and the text is posted on the bus as a CommentEvent.
                    RoomCommentDialog(
                        state = state,
                        onSubmitComment = { commentString: String ->
                            // コメント投稿
                            val liveId = state.liveId
                            val isVideoDelayed = state.isVideoDelayed
                            viewModel.postComment(liveId, commentString, isVideoDelayed)
                        },
                        onCommentPosted = { commentString ->
                            // ダイアログ消す
                            dismissWithKeyboard()
                            listener?.post(CommentEvent(commentString))
                        },
                        onCommentChanged = {
                            // Viewmodelにコメントの保持を委ねる
                            viewModel.onCommentTextChanged(it)
                        },
                        onGiftSelected = { gift ->
                            sendGift(gift)
                        },
                        onRefreshGifts = {
                            viewModel.clearGifts()
                        },
                        onClearComment = {
                            viewModel.clearSelectedGift()
                        },
                    )
                }
            }
        }

        return composeView
    }

    /**
     * The gifting route is cleared before the parent sheet is dismissed, and the presenter
     * reference is dropped before super so later callbacks such as onRequestFinished find no
     * controller.
     */
    override fun onDestroyView() {
        giftingController?.setGiftingRoute(null)
        (parentFragment as? RoomSheetController)?.dismissSheet()
        giftingController = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureWindowInsets()
        setupGiftingController()

        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each emitted state is checked for an effect. ErrorEffect shows a toast, and
                // SmsNotAuthErrorEffect opens a dialog that dismisses this one on close. Every
                // effect other than NoneEffect is then handed back through sendEffect exactly
                // once: PostCompletedEffect inside its branch, and the rest by the check below,
                // which excludes it. For example, an ErrorEffect shows the toast and is then
                // passed to sendEffect.
                viewModel.stateFlow
                    .collect { state: RoomCommentDialogUiState ->
                        // エフェクト処理
                        when (val effect: RoomCommentDialogUiState.RoomCommentEffect = state.effect) {
                            is RoomCommentDialogUiState.RoomCommentEffect.ErrorEffect -> {
                                // ErrorメッセージをToastで表示
                                val apiError: ApiError = effect.apiError
                                val msg = apiError.toErrorMessage(requireContext())
                                ToastUtils.showToast(msg)

                            }

                            is RoomCommentDialogUiState.RoomCommentEffect.SmsNotAuthErrorEffect -> {
                                // SMS認証が必要な場合のダイアログ表示
                                SmsNotAuthDialog {
                                    // ダイアログ閉じる
                                    dismiss()
                                }.showSmsNotAuthDialog(parentFragmentManager)
                            }

                            is RoomCommentDialogUiState.RoomCommentEffect.PostCompletedEffect -> {
                                // ViewModelへ通知
                                viewModel.sendEffect(effect)
                            }

                            else -> {
                                // 何もしない
                            }
                        }

                        // None以外のエフェクトをViewModelへ渡す
                        if (state.effect !is RoomCommentDialogUiState.RoomCommentEffect.NoneEffect &&
                            state.effect !is RoomCommentDialogUiState.RoomCommentEffect.PostCompletedEffect
                        ) {
                            viewModel.sendEffect(state.effect)
                        }
                    }
            }
        }
    }

    companion object {
        /**
         * Packs the user, live and room details into the arguments bundle under fixed string keys;
         * the Serializable profile may be null.
         */
        @JvmStatic
        fun newInstance(
            userName: String,
            gold: Int,
            level: Int,
            avatarId: Int,
            badgeType: Int,
            liveId: Int,
            roomProfile: RoomProfile?,
            isVideoDelayed: Boolean,
            isTargetFragmentParent: Boolean,
        ): RoomCommentDialogFragment {
            val room: RoomCommentDialogFragment = RoomCommentDialogFragment()
            val args: Bundle = Bundle().apply {
                putString("userName", userName)
                putInt("gold", gold)
                putInt("level", level)
                putInt("avatarId", avatarId)
                putInt("badgeType", badgeType)
                putInt("liveId", liveId)
                putSerializable("profile", roomProfile)
                putBoolean("isVideoDelayed", isVideoDelayed)
                putBoolean("isTargetFragmentParent", isTargetFragmentParent)
            }
            room.arguments = args
            return room
        }

    }
}
