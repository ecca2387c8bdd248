package jp.obtarel.showroom.feature.room

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.App
import jp.obtarel.showroom.feature.room.broadcasting.trtc.TRTCLivePusherService
import login.RoomCase
import login.logIn
import login.startTheShell
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Room tests of an owner in their own room: the room learns its owner only from a session open before it opens. */
abstract class OwnRoomCase : RoomCase() {
    /** Opens [user]'s own room [roomId] with [user] logged in first, its player and TRTC pusher bound as a device binds them. */
    protected fun enterOwnRoom(roomId: Int, user: String): ShowRoomFragment {
        val app = RuntimeEnvironment.getApplication() as App
        val pusher = Robolectric.buildService(TRTCLivePusherService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, MediaPlayerService_::class.java), player.onBind(null))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, TRTCLivePusherService::class.java), pusher.onBind(Intent()))
        val main = startTheShell(server)
        app.logIn(user)
        main.navigator.navigate(main, main.router.resolve(Uri.parse("showroom:///room?room_id=$roomId")), PopUpToOption.NoPopUp)
        return roomOnceLaunched(main)
    }
}
