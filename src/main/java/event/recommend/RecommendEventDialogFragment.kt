/*
 * Builds a Compose bottom-sheet popup from view-model state and sends its two buttons to
 * view-model calls, navigation and dismissal. newInstance packs the event and room id into the
 * arguments. The Hilt base injects the fragment on attach, and viewModels() then builds the view
 * model through Hilt's factory. Both buttons dismiss the sheet after their view-model call.
 */
package event.recommend

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.navigation2.NavigationHost
import app.navigation2.PopUpToOption
import app.theme.Theme
import jp.obtarel.showroom.data.source.remote.net.value.RecommendEvent

/**
 * The recommend-event popup (RecommendEvent) over the shell, with the event and the owner's room
 * that RecommendEventViewModel reads: its detail button opens the event's page, its close button
 * asks the server to recommend the event to the room no more.
 */
class RecommendEventDialogFragment : HiltRecommendEventDialogFragment() {

    /**
     * The view model is created lazily on first access, through the factory the Hilt base class
     * returns from getDefaultViewModelProviderFactory.
     */
    private val viewModel: RecommendEventViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // The composition is disposed when the fragment's view lifecycle is destroyed, so it
            // follows the view rather than window attachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // As a delegated local, each read of state, including inside the click lambdas,
                // takes the current value, so eventUrl is read at tap time.
                val state by viewModel.state.collectAsState()
                Theme {
                    // Navigation is skipped when the activity is not a NavigationHost or its
                    // navigator is null. The router is resolved only once a navigator exists.
                    RecommendEvent(
                        recommendEvent = state,
                        onEventDetail = {
                            viewModel.unsuppressRecommendEvent()
                            (activity as? NavigationHost)?.let { host ->
                                host.navigator?.navigate(requireActivity(), host.router!!.resolve(Uri.parse(state.eventUrl)), PopUpToOption.NoPopUp)
                            }
                            dismiss()
                        },
                        onClose = {
                            viewModel.suppressRecommendEvent()
                            dismiss()
                        },
                    )
                }
            }
        }

    companion object {
        fun newInstance(recommendEvent: RecommendEvent, roomId: Int) = RecommendEventDialogFragment().apply {
            // These two keys are the whole argument bundle the fragment carries.
            arguments = bundleOf("arg_recommend_event" to recommendEvent, "arg_room_id" to roomId)
        }
    }
}
