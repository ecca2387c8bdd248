package app.di2

import android.net.Uri
import app.di.AppModule
import app.net.DefaultUrlBuilder
import app.net.ServerConfig
import com.google.firebase.provider.FirebaseInitProvider
import jp.obtarel.showroom.navigation.Destination
import login.StandInCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The newer shell's link rules, through the resolver MainActivity makes: a host-less web link names a
 * page of the app's own web host and carries the page's dialog flag; pages of the own host open in the app, other
 * hosts outside it; a room id that is no number gives room 0; an unknown path gives nothing.
 */
class DeepLinkResolverTest : StandInCase() {

    @Test
    fun linksResolveToTheirDestinations() {
        val web = server.baseUrl.removeSuffix("/")
        ServerConfig.overrideServer = ServerConfig.Server(arrayOf("local", "Local", server.baseUrl, server.baseUrl, web))
        // The allow-list of other hosts comes from remote config, which needs the manifest's Firebase provider.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "jp.obtarel.showroom.firebaseinitprovider")
        val resolver = AppModule.provideServerInfoRepository(DefaultUrlBuilder())
        fun resolve(link: String) = resolver.resolve(Uri.parse(link))

        assertEquals(Destination.Web("$web/event?dialog=1", true, false), resolve("showroom:///web?url=" + Uri.encode("/event?dialog=1")))
        assertEquals(Destination.Web("$web/ranking", false, false), resolve("showroom:///web?url=" + Uri.encode("$web/ranking")))
        assertEquals(Destination.Web("$web/follow"), resolve("$web/follow"))
        assertEquals(Destination.ExternalUrl("https://example.org/news"), resolve("showroom:///web?url=" + Uri.encode("https://example.org/news")))
        assertEquals(Destination.ExternalUrl("https://example.org/news"), resolve("https://example.org/news"))
        assertEquals(Destination.None, resolve("showroom:///web?url=event"))
        assertEquals(Destination.Room(12), resolve("showroom:///room?room_id=%2012%20"))
        assertEquals(Destination.Room(0), resolve("showroom:///room?room_id=abc"))
        assertEquals(Destination.None, resolve("showroom:///no_such_page"))
    }
}
