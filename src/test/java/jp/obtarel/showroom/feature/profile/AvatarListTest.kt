package jp.obtarel.showroom.feature.profile

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import app.remote.RoomNetworkDataSource
import jp.obtarel.showroom.App
import jp.obtarel.showroom.data.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import jp.obtarel.showroom.R
import login.RoomCase
import login.awaitAnswers
import login.all
import login.composeRoot
import login.idleMainFor
import login.logIn
import login.shellAccount
import login.texts
import login.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The room's avatars and notification settings: the room's profile sheet shows the first four avatars the
 * room gives its fans, and its "to the list" button opens the list of them all; a follower's sheet opens the room's
 * notification settings.
 */
class AvatarListTest : RoomCase() {
    private val app = RuntimeEnvironment.getApplication() as App

    /** Opens room 101's avatar list from its profile sheet's "to the list" button. */
    private fun openTheAvatarList(): AvatarListFragment {
        val room = enterRoom(101).roomFragment!!
        // as "see more" on the room menu's card opens it
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)
        val toList = app.getString(R.string.L_GO_TO_LIST)
        var button: SemanticsNode? = null
        idleMainFor {
            val profile = room.all().filterIsInstance<RoomProfileFragment>().firstOrNull()
            button = profile?.view?.composeRoot()?.tree()?.firstOrNull { it.texts() == listOf(toList) && SemanticsActions.OnClick in it.config }
            button != null
        }
        button!!.config[SemanticsActions.OnClick].action!!.invoke()

        idleMainFor { room.all().any { it is AvatarListFragment && it.view != null } }
        return room.all().filterIsInstance<AvatarListFragment>().single()
    }

    @Test
    fun theProfilesAvatarButtonListsAllTheRoomsAvatars() {
        val avatars = openTheAvatarList().requireArguments().getStringArrayList("avatarList")!!
        assertEquals(listOf(11, 12, 13, 14, 15).map { "${server.baseUrl}img/avatar/$it.png" }, avatars)
    }

    /** A long list scrolled up slides its toolbar under the status bar, which the screen keeps covered with its background. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theScrolledListLeavesTheStatusBarCovered() {
        server.state.rooms.getValue(101).avatarIds += 16..40
        val screen = openTheAvatarList().requireView()
        // the profile's window is drawn under the status bar, as on a device
        val bar = (24 * screen.resources.displayMetrics.density).toInt()
        ViewCompat.dispatchApplyWindowInsets(screen.rootView, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.statusBars(), Insets.of(0, bar, 0, 0)).build())
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float, after: Long) {
            MotionEvent.obtain(down, down + after, action, screen.width / 2f, y, 0).also { screen.dispatchTouchEvent(it) }.recycle()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        touch(MotionEvent.ACTION_DOWN, screen.height * 0.8f, 0)
        (1..10).forEach { touch(MotionEvent.ACTION_MOVE, screen.height * (0.8f - 0.05f * it), 16L * it) }
        touch(MotionEvent.ACTION_UP, screen.height * 0.3f, 176)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888).also { screen.draw(Canvas(it)) }
        assertTrue((0 until bar).all { y -> (0 until screen.width).all { picture.getPixel(it, y) == Color.WHITE } })
    }

    /** Room 101's screen as carol, a follower, sees it, with its profile sheet open. */
    private fun followersRoom(): Fragment {
        val carol = server.state.users.values.single { it.accountId == "carol" }.id
        server.state.rooms.getValue(101).followers += carol
        // logged in before the shell starts: the shell's own account load, answered after a later login, would store the guest's
        shellAccount(server)
        app.logIn("carol")
        val room = enterRoom(101).roomFragment!!
        ProfileDialogFragment.newInstance(101).showIfAbsent(room.childFragmentManager)
        return room
    }

    private fun Fragment.tap(screen: Class<out Fragment>, texts: List<String>) {
        var node: SemanticsNode? = null
        idleMainFor {
            node = all().filterIsInstance(screen).firstOrNull()?.view?.composeRoot()?.tree()
                ?.firstOrNull { it.texts() == texts && SemanticsActions.OnClick in it.config }
            node != null
        }
        node!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private val liveRow get() = listOf(app.getString(R.string.L_ROOM_NOTIFICATION_TITLE), app.getString(R.string.L_ROOM_NOTIFICATION_DESC))

    /** A follower's sheet has the notification settings: a row turned off there is the room's setting on the server. */
    @Test
    fun aFollowersSheetTurnsTheRoomsLiveNotificationsOff() {
        val room = followersRoom()
        room.tap(RoomProfileFragment::class.java, listOf(app.getString(R.string.L_NOTIFICATION_SETTING)))
        room.tap(NotificationSettingFragment::class.java, liveRow)

        val rooms = RoomNetworkDataSource(app.srApi, app.objectMapper, Dispatchers.IO)
        fun setting() = (runBlocking { rooms.fetchRoomProfile(101) } as ApiResult.Success).data.push_send_status
        idleMainFor { setting()?.onLive == false }
        assertTrue(setting()!!.seltaNix)
    }

    /** A change that the server doesn't take puts the row's switch back on the room's setting. */
    @Test
    fun aChangeTheServerRefusesPutsTheSwitchBack() {
        val room = followersRoom()
        room.tap(RoomProfileFragment::class.java, listOf(app.getString(R.string.L_NOTIFICATION_SETTING)))
        server.unanswered = "/api/room/update_push_send_status"
        fun switch() = room.all().filterIsInstance<NotificationSettingFragment>().single().requireView().composeRoot()!!.tree()
            .first { SemanticsProperties.ToggleableState in it.config }.config[SemanticsProperties.ToggleableState]
        // the stand-in answers once the switch shows the tap
        synchronized(server.state) {
            room.tap(NotificationSettingFragment::class.java, liveRow)
            idleMainFor { switch() == ToggleableState.Off }
        }
        awaitAnswers()
        idleMainFor { switch() == ToggleableState.On }
    }
}
