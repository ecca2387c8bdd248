package app.mission

import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager.widget.ViewPager
import app.room.injection.RoomMenuViewModel
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.login.SignUpAndLoginDialogFragment
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabView
import login.RoomCase
import login.all
import login.awaitNode
import login.click
import login.idleMainFor
import login.texts
import mission.components.MissionItem2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import otherlive.OthersTabFragment

/**
 * Missions in the room menu's "others" tab, as a logged-in viewer sees them: its missions page lists the
 * server's daily missions with the viewer's progress; the menu counts the achieved rewards waiting, until received.
 * A guest's page asks to sign up or log in instead.
 */
class MissionScreenTest : RoomCase() {

    @Test
    fun theOthersTabsMissionPageListsTheServersMissions() {
        val others = openMissions(enterRoom(user = "alice"))
        idleMainFor { missions(others).isNotEmpty() }
        assertEquals(server.state.missions.map { it.title }, missions(others).map { it.name })
    }

    @Test
    fun theMenuCountsTheRewardsWaitingUntilOneIsReceived() {
        server.state.rooms.getValue(101).comments += mapOf("user_id" to 1) // alice has achieved the comment mission
        val room = enterRoom(user = "alice")
        idleMainFor { menu(room) != null }
        val menuState = ViewModelProvider(menu(room)!!)[RoomMenuViewModel::class.java].uiState
        idleMainFor { menuState.value.remainingRewardsCount == 1 }

        val others = openMissions(room)
        idleMainFor { missions(others).any { it.missionId == COMMENT_MISSION } }
        val page = others.childFragmentManager.fragments.filterIsInstance<MissionFragment>().single()
        ViewModelProvider(page)[MissionViewModel::class.java].receiveReward(missions(others).first { it.missionId == COMMENT_MISSION })
        idleMainFor { menuState.value.remainingRewardsCount == 0 }
        assertTrue(COMMENT_MISSION in server.state.users.getValue(1).receivedMissions)
    }

    @Test
    fun aGuestsMissionPageOffersTheSignUpAndLoginThatItsButtonOpens() {
        val room = enterRoom()
        val page = openMissions(room).let { others ->
            idleMainFor { others.childFragmentManager.fragments.any { it is MissionFragment && it.view != null } }
            others.childFragmentManager.fragments.filterIsInstance<MissionFragment>().single()
        }
        val label = room.getString(R.string.L_SIGN_UP_LOGIN)
        page.awaitNode { it.texts() == listOf(label) && SemanticsActions.OnClick in it.config }.click()
        val shell = room.parentFragment as NavHostFragment
        idleMainFor { shell.childFragmentManager.fragments.any { it is SignUpAndLoginDialogFragment } }
    }

    /** The menu once its opening has turned it to the timeline: a tap before that turns nothing. */
    private fun menu(room: ShowRoomFragment) =
        room.all().filterIsInstance<RoomMenuFragment>().firstOrNull { it.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.currentItem == 1 }

    /** The menu's fourth tab holds other lives and missions; its second inner tab (a Compose button) the missions. */
    private fun openMissions(room: ShowRoomFragment): OthersTabFragment {
        idleMainFor { menu(room) != null }
        menu(room)!!.requireView().requireViewById<RoomMenuTabView>(R.id.room_menu_tab).onTabClicked(3)
        idleMainFor { room.all().any { it is OthersTabFragment && it.view != null } }
        val others = room.all().filterIsInstance<OthersTabFragment>().first()
        OthersTabFragment::class.java.getDeclaredMethod("selectTab", Int::class.java).apply { isAccessible = true }.invoke(others, 1)
        return others
    }

    private fun missions(others: OthersTabFragment): List<MissionItem2> =
        others.childFragmentManager.fragments.filterIsInstance<MissionFragment>().firstOrNull()
            ?.let { ViewModelProvider(it)[MissionViewModel::class.java].uiState.value.tabs.flatMap { tab -> tab.contents } }
            ?.filterIsInstance<MissionItem2>().orEmpty()

    private companion object {
        const val COMMENT_MISSION = 1
    }
}
