package app.bottomnav

import android.net.Uri
import app.bottomnavigation.BottomNavigationButton
import jp.obtarel.showroom.data.source.remote.net.value.BroadcastStyle

/**
 * Only RoomOwner carries data; User and Guest are stateless singletons.
 */
sealed class BottomNavigationType {
    data class RoomOwner(val roomId: Int, val broadcastStyle: BroadcastStyle, val welriVelItems: List<BottomNavigationWelriVelItem>): BottomNavigationType()
    data object User: BottomNavigationType()
    data object Guest: BottomNavigationType()

    companion object {
        /**
         * The bottom tab whose web page the URL shows (/ranking, /salon_ranking, /follow, /event),
         * or null for any other page.
         */
        fun fromUrl(url: String): BottomNavigationButton? = when (Uri.parse(url).pathSegments.firstOrNull()) {
            "ranking" -> BottomNavigationButton.ClassicRanking
            "salon_ranking" -> BottomNavigationButton.Salon
            "follow" -> BottomNavigationButton.Follow
            "event" -> BottomNavigationButton.Event
            else -> null
        }
    }
}
