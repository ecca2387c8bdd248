package app.navigation2

import android.app.Activity
import android.content.Intent
import app.di.AppModule
import app.di2.DeepLinkResolver
import app.di2.DestinationHandlerImpl
import app.di2.DestinationNavigator
import app.net.DefaultUrlBuilder
import jp.obtarel.showroom.App
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.navigation.Destination

/**
 * The links of a screen that has no navigation graph of its own (the legacy shell, the search page, a room's
 * profile page): resolved as the newer shell resolves them and opened in MainActivity, as DispatchHelper opens
 * rooms and chats. A destination with no link of its own (an account refresh, a page outside) acts here as the
 * newer shell acts on it.
 */
object MainShellLinks : NavigationHost {
    override val router: DeepLinkResolver by lazy { AppModule.provideServerInfoRepository(DefaultUrlBuilder()) }
    override val navigator: Navigator = object : Navigator {
        override fun navigate(activity: Activity, destination: Destination, popUpToOption: PopUpToOption) {
            destination.toUri()?.let { activity.startActivity(Intent(activity, MainActivity::class.java).setData(it)) }
                ?: DestinationNavigator(DestinationHandlerImpl((activity.application as App).userHelper)).navigate(activity, destination, popUpToOption)
        }
    }
}
