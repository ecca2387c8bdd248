/*
 * Hosts the mission screen inside a fragment by building a ComposeWrapView and rendering
 * MissionScreen into its compose view. The wrapper's viewHeight fixes the screen's height, the
 * screen switches the wrapper's scrollEnabled flag through a callback, and a lottery click opens a
 * web dialog for the clicked reward id.
 */
package app.mission

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import app.net.ServerConfig
import app.theme.Theme
import jp.obtarel.showroom.feature.room.menu.ComposeWrapView
import jp.obtarel.showroom.navigation.Destination
import jp.obtarel.showroom.navigation.openWebDialogFromFragment
import androidx.compose.foundation.layout.height

class MissionFragment : ScopedFragmentBase() {
    private val viewModel: MissionViewModel by viewModels()

    companion object {
        // Puts the room id into the fragment arguments under the "room_id" key, so the value
        // survives fragment recreation along with the rest of the arguments.
        fun newInstance(roomId: Int): MissionFragment {
            return MissionFragment().apply {
                arguments = Bundle().apply {
                    putInt("room_id", roomId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val composeWrapView = ComposeWrapView(requireContext())

        composeWrapView.composeView.apply {
            // ViewのライフサイクルオーナーからCompositionを解放
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))

            setContent {
                Theme {
                    // The wrapper's viewHeight is treated as pixels and converted to dp with the
                    // current density before it fixes the screen's height.
                    MissionScreen(
                        modifier = Modifier.height(with(LocalDensity.current) { composeWrapView.viewHeight.toDp() }),
                        onRequestParentScrollEnable = { composeWrapView.scrollEnabled = it },
                        onLotteryClick = {
                            openLottery(rewardId = it)
                        },
                    )
                }
            }
        }

        return composeWrapView
    }

    private fun openLottery(rewardId: Int) {
        // Appends the reward id as a path suffix to the lottery endpoint URL, then shows that page
        // in a web dialog with default dialog arguments.
        openWebDialogFromFragment(
            url = ServerConfig.buildEndpointUrlWithSuffix(ServerConfig.Endpoint.LOTTERY, "/$rewardId")!!,
            dialogArgs = Destination.Web.DialogArgs()
        )

    }
}
