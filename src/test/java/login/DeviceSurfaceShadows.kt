package login

import android.content.ComponentName
import android.opengl.GLSurfaceView
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.PlatformFunctions
import jp.obtarel.showroom.R
import jp.obtarel.showroom.feature.room.MediaPlayerService_
import jp.obtarel.showroom.feature.room.ShowRoomFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuFragment
import jp.obtarel.showroom.feature.room.menu.RoomMenuTabView
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSurfaceView

/**
 * A device's SurfaceHolder always hands out a Surface, invalid until the surface is created;
 * Robolectric's hands out null. This one hands out an invalid Surface, as a device does before
 * the surface exists.
 */
@Implements(SurfaceView::class)
open class ShadowHolderSurfaceView : ShadowSurfaceView() {
    private val deviceHolder = object : FakeSurfaceHolder() {
        private val surface = Surface()
        override fun getSurface(): Surface = surface
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = deviceHolder
}

/** The same holder for GL views; their GL thread waits for a surface that never comes. */
@Implements(GLSurfaceView::class)
class ShadowHolderGLSurfaceView : ShadowHolderSurfaceView() {
    @Implementation
    protected fun onPause() = Unit

    @Implementation
    protected fun onResume() = Unit
}

/** A [StandInCase] that enters a room: its video and picture views get a device's surface holder. */
@Config(shadows = [ShadowHolderSurfaceView::class, ShadowHolderGLSurfaceView::class])
abstract class RoomCase : StandInCase() {
    /** The player service that the room binds. */
    protected val player: MediaPlayerService_ = Robolectric.buildService(MediaPlayerService_::class.java).create().get()

    /**
     * Opens room [roomId] in the shell as showroom:///room does, logged in as [user] (or as a guest), plays the effect
     * engine's launch, on which the room enters, and waits until the room has its live info and its first batch.
     * [user] logs in before the shell starts: the room starts its loads as it opens, and a later login would race them.
     */
    protected fun enterRoom(roomId: Int = 101, user: String? = null): ShowRoomFragment {
        val app = RuntimeEnvironment.getApplication() as App
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        return roomOnceLaunched(startTheShell(server, "showroom:///room?room_id=$roomId", user = user))
    }

    /**
     * Plays the effect engine's launch, on which the room that [main] opened enters, and waits for its live info and its
     * first batch (it brings the avatar server that the timeline's comment and gift cells draw from).
     */
    protected fun roomOnceLaunched(main: MainActivity): ShowRoomFragment {
        PlatformFunctions.onApplicationDidFinishLaunching()
        var screen: ShowRoomFragment? = null
        idleMainFor {
            screen = main.supportFragmentManager.fragments.flatMap { it.all() }.filterIsInstance<ShowRoomFragment>().firstOrNull()
            screen?.roomFragment?.liveInfo != null && (main.application as App).avatarServerSettings != null
        }
        return screen!!
    }

    /** Turns [screen]'s room menu to its tab [position] as a tap on the tab does, once the menu of the room on air has turned to its timeline after its opening. */
    protected fun turnMenuTo(screen: ShowRoomFragment, position: Int) {
        fun menu() = screen.all().filterIsInstance<RoomMenuFragment>().firstOrNull { it.view != null }
        idleMainFor { menu()?.view?.findViewById<ViewPager>(R.id.room_menu_view_pager)?.currentItem == 1 }
        menu()!!.requireView().requireViewById<RoomMenuTabView>(R.id.room_menu_tab).onTabClicked(position)
    }

    @After
    fun forgetTheEngine() {
        PlatformFunctions.isApplicationDidFinishLaunching = false
    }
}

/** This fragment and the fragments it holds, at any depth. */
fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }
