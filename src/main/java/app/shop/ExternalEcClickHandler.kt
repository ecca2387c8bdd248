/*
 * Routes a tap on an external EC link. If a room profile is present, the click is logged with its
 * room, live and event ids and the URL; either way the URL then picks the route. Whitelisted URLs
 * open in ExternalEcDialogFragment under the fragment's child manager, and any other URL goes to
 * an ACTION_VIEW activity.
 */
package app.shop

import android.content.Intent
import android.net.Uri
import analytics.ExternalEcTracker
import androidx.fragment.app.Fragment
import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink
import jp.obtarel.showroom.data.source.remote.net.value.RoomProfile

class ExternalEcClickHandler(
    private val fragment: Fragment,
    private val roomProfile: RoomProfile?,
) : ExternalEcLinkListener {

    override fun onLinkClick(ec: ExternalEcLink) {
        // A null profile only skips the logging; navigation still happens.
        roomProfile?.let { profile ->
            ExternalEcTracker.logExternalEcClick(
                roomId = profile.room_id,
                liveId = profile.live_id,
                eventId = profile.event?.event_id,
                url = ec.url
            )
        }

        val shouldOpenWebView = ExternalEcWebViewWhitelist.matchesPrefix(ec.url)

        if (shouldOpenWebView) {
            ExternalEcDialogFragment.show(fragment.childFragmentManager, ec)
        } else {
            fragment.requireContext().startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(ec.url)))
        }
    }
}
