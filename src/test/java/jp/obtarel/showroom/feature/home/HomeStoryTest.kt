package jp.obtarel.showroom.feature.home

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import app.navigation2.PopUpToOption
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.home.top.HomeContentsTopFragment
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.story.StoryView
import login.StandInCase
import login.idleMainFor
import login.startTheShell
import org.junit.Assert.assertEquals
import org.junit.Test

/** Stories (job 19): with the story feed switched on, the home's top tab shows a story row of the lives on air. */
class HomeStoryTest : StandInCase() {

    @Test
    fun theTopTabShowsAStoryRowOfTheLivesOnAir() {
        val main = startTheShell(server)
        idleMainFor { top(main) != null }
        // The feed is switched on from Firebase's remote config; here its default is set, and home is opened again.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_story_enable" to true))
        idleMainFor { FirebaseRemoteConfig.getInstance().getBoolean("android_story_enable") }
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///onlives")), PopUpToOption.NoPopUp)

        idleMainFor { top(main)?.view?.let { views(it).any { v -> v is StoryView } } == true }
        val stories = top(main)!!.topViewModel.uiState.value!!.items.filterIsInstance<HomeStories>().single()
        assertEquals(server.state.rooms.values.filter { it.onAir }.map { it.id }, stories.items.map { it.roomId })
    }

    private fun top(main: MainActivity) = (main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
        .childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        ?.childFragmentManager?.fragments?.filterIsInstance<HomeContentsTopFragment>()?.firstOrNull()

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
}
