/*
 * Swaps one of two inner pages into the rootLayout container of the child fragment manager. Both
 * tab clicks and the first view creation go through selectTab. It updates the tabs' selected flags
 * and commits a fresh page. The room id reaches the mission page only through the arguments that
 * newInstance writes.
 */
package otherlive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.OthersTabFragmentBinding
import app.fragment.autoCleared
import app.mission.MissionFragment
import app.room.injection.RoomMenuPage
import app.talroto.OtherLivesFragment

/**
 * The room menu's "others" tab: its on-live inner tab (secondTab, onlive_tab_item) lists the other
 * lives, its mission tab (firstTab, mission_tab_item) the room's missions. The selected page is
 * shown in rootLayout.
 */
class OthersTabFragment : RoomMenuPage() {

    companion object {
        /**
         * selectTab reads room_id through requireArguments, which throws when no arguments are
         * set, so the fragment must be built here.
         */
        fun newInstance(roomId: Int): OthersTabFragment = OthersTabFragment().apply {
            arguments = Bundle().apply { putInt("room_id", roomId) }
        }
    }

    private var binding: OthersTabFragmentBinding by autoCleared()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = OthersTabFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.secondTab.setOnClick { selectTab(0) }
        binding.firstTab.setOnClick { selectTab(1) }
        // Each new view starts on the on-live page and replaces whatever child page was there
        // before.
        selectTab(0)
    }

    /**
     * Index 0 shows the on-live page, and any other index shows the mission page. Only 0 and 1
     * mark a tab as selected.
     */
    private fun selectTab(index: Int) {
        binding.secondTab.isSelected = index == 0
        binding.firstTab.isSelected = index == 1
        val page = if (index == 0) {
            OtherLivesFragment.newInstance()
        } else {
            MissionFragment.newInstance(requireArguments().getInt("room_id"))
        }
        // Each call commits a new instance, so tapping the already selected tab rebuilds its page.
        childFragmentManager.beginTransaction().replace(binding.rootLayout.id, page).commit()
    }
}
