package jp.obtarel.showroom.feature.story

import android.content.ComponentName
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.PopUpToOption
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import feature.home.top.HomeContentsTopFragment
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.data.source.remote.net.value.HomeStories
import jp.obtarel.showroom.feature.home.HomeFragment
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import login.RoomCase
import login.all
import login.idleMainFor
import login.idleMainRepeating
import login.startTheShell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Stories: with the feed on, home's top tab shows a story row of the lives on air; a tapped story opens its room. */
class StoryTapTest : RoomCase() {

    /** The remote config outlives the test's App: later tests in this JVM get the app's own defaults back. */
    @After
    fun restoreTheAppsRemoteConfigDefaults() {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_defaults)
        idleMainFor { !FirebaseRemoteConfig.getInstance().getBoolean("android_story_enable") }
    }

    @Test
    fun aTappedStoryOpensItsRoom() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        val main = startTheShell(server)
        idleMainFor { top(main) != null }
        // The feed is switched on from Firebase's remote config; here its default is set, and home is opened again.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("android_story_enable" to true))
        idleMainFor { FirebaseRemoteConfig.getInstance().getBoolean("android_story_enable") }
        fun stories() = top(main)?.view?.all()?.filterIsInstance<StoryView>()?.firstOrNull()
            ?.all()?.filterIsInstance<RecyclerView>()?.firstOrNull()
        // On a loaded machine one reopening left home without its story row (the cause is not pinned down): home is
        // opened again every five seconds until the row shows.
        idleMainRepeating(5000, { main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///onlives")), PopUpToOption.NoPopUp) }) {
            (stories()?.childCount ?: 0) > 0
        }

        // The row goes round its stories: a shown place holds the story at that place modulo their count.
        val shown = stories()!!.getChildAt(0)
        val row = top(main)!!.topViewModel.uiState.value!!.items.filterIsInstance<HomeStories>().single()
        assertEquals(server.state.rooms.values.filter { it.onAir }.map { it.id }, row.items.map { it.roomId })
        val story = row.items[(stories()!!.adapter as StoryAdapter).wrapPosition(stories()!!.getChildAdapterPosition(shown))]
        shown.performClick()
        // The room is open once it has its live info (and has bound its player).
        var room: ShowRoomFragment? = null
        idleMainFor { room = host(main).childFragmentManager.fragments.filterIsInstance<ShowRoomFragment>().firstOrNull(); room?.roomFragment?.liveInfo != null }
        assertEquals(story.roomId, room!!.roomFragment!!.roomId)
    }

    private fun host(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment

    private fun top(main: MainActivity) = host(main).childFragmentManager.fragments.filterIsInstance<HomeFragment>().firstOrNull()
        ?.childFragmentManager?.fragments?.filterIsInstance<HomeContentsTopFragment>()?.firstOrNull()
}
