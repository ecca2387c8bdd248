/*
 * Shows a room's preliminary-event rankings as a Compose panel that slides up inside the parent's
 * fragment manager. togglePanel either shows the fragment and asks the view model for ranking data
 * or removes it, and isPanelVisible records which; back presses and configuration changes act on
 * that flag. The view renders the view model's ranking state, and clicks on events, genres or gift
 * rankings build a URL that openUrl opens in a web dialog, after a warning when this device is
 * streaming.
 */
package app.preliminary

import android.content.res.Configuration
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.net.ServerConfig
import app.room.viewmodel.PreliminaryEventViewModel
import app.theme.Theme
import app.util3.DeviceUtils
import dagger.hilt.android.AndroidEntryPoint
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment

@AndroidEntryPoint
class PreliminaryEventFragment : BaseEventFragment() {

    private val viewModel: PreliminaryEventViewModel by viewModels()
    private var roomId: Int = 0
    /**
     * Flipped in the same transactions that show or remove the fragment, and decides what the back
     * button does.
     */
    private var isPanelVisible = false

    private fun hidePanel() {
        parentFragmentManager.beginTransaction().let {
            // Only the enter and pop-exit slots get slide animations; exit and pop-enter are 0,
            // meaning none.
            it.setCustomAnimations(
                R.anim.slide_in_bottom,
                0,
                0,
                R.anim.slide_out_bottom
            )
            isPanelVisible = false
            it.remove(this)
            it.commit()
        }
    }

    /**
     * Recomputed on each read; on Android 11 and later a null activity display leaves the point at
     * 0,0.
     */
    private val displaySize: Point
        get() =
            Point().also {
                if (DeviceUtils.isAndroid11OrLater()) {
                    requireActivity().display?.getSize(it)
                } else {
                    requireActivity()
                        .windowManager
                        .defaultDisplay
                        .getSize(it)
                }
            }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any configuration change, such as rotation, closes the panel.
        hidePanel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Tied to this fragment's lifecycle, so the callback only acts while the fragment is
        // started and is dropped when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (isPanelVisible) hidePanel()
                    else {
                        // Disabling first lets the re-dispatched press reach the next callback or
                        // the activity default instead of looping back here; re-enabling catches
                        // the next press.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                        isEnabled = true
                    }
                }
            }
        )
        arguments?.let {
            // Stays 0 when the argument is missing; create puts it in the bundle so it survives
            // recreation.
            roomId = it.getInt("room_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        // Disposes the composition with the view's lifecycle, not the fragment's, so a recreated
        // view starts fresh.
        setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        setContent {
            val rankingState by viewModel.rankingState.collectAsStateWithLifecycle()
            Theme {
                PreliminaryEventContent(fragment = this@PreliminaryEventFragment, rankingState)
            }
        }
    }

    private fun openUrl(url: String) {
        // While streaming, the web dialog opens only when OK is confirmed. Cancel (back or outside
        // tap) only dismisses the dialog.
        if (viewModel.liveData.isStreamingFromThisDevice()) {
            val context = requireContext()
            AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.L_PRELIMINARY_EVENT_ALERT_STREAM_DISCONNECT_WARNING))
                .setPositiveButton(context.getString(R.string.L_OK)) { _, _ ->
                    openWebDialogFromFragment(url, Destination.Web.DialogArgs())
                }
                .show()
        } else openWebDialogFromFragment(url, Destination.Web.DialogArgs())
    }

    /**
     * The rankings panel: an event opens its own page, a genre its ranking page, and a gift
     * ranking its page (id -1 is the standard gift ranking's banner).
     */
    @Composable
    private fun PreliminaryEventContent(fragment: PreliminaryEventFragment, state: PreliminaryEventState) {
        // Genre 5 gives the ranking URL plus ?genre_id=5; other gift ids are appended straight
        // onto the gift ranking URL with no separator.
        PreliminaryEventScreen(
            state = state,
            point = fragment.displaySize,
            onEventClick = fragment::openUrl,
            onEventGenreClick = { genreId ->
                fragment.openUrl(ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.RANKING) + "?genre_id=$genreId")
            },
            onGiftEventClick = { giftRankingId ->
                fragment.openUrl(
                    if (giftRankingId == -1) ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.STANDARD_GIFT_RANKING)
                    else ServerConfig.buildEndpointUrl(ServerConfig.Endpoint.GIFT_RANKING) + giftRankingId
                )
            },
            onCloseClick = fragment::hidePanel,
        )
    }

    fun togglePanel() {
        parentFragmentManager.beginTransaction().let {
            it.setCustomAnimations(
                R.anim.slide_in_bottom,
                0,
                0,
                R.anim.slide_out_bottom
            )
            // The flag flips before the asynchronous commit, so it already reflects the requested
            // state while the transaction is pending.
            if (isPanelVisible) it.remove(this)
            else {
                it.show(this)
                viewModel.getPreliminaryRankingData()
            }
            isPanelVisible = !isPanelVisible
            it.commit()
        }
    }

    companion object {
        @JvmStatic
        fun create(roomId: Int): PreliminaryEventFragment {
            val fragment = PreliminaryEventFragment()
            val arguments = Bundle()
            arguments.putInt("room_id", roomId)
            fragment.arguments = arguments
            return fragment
        }
    }
}
