/*
 * Dispatches a Destination to the matching method of the DestinationHandler it was given, so
 * routing is decided here and the Android work is done in the handler. PopUpToOption reaches only
 * the room, web and fallback paths; the other paths drop it.
 */
package app.di2

import android.app.Activity
import app.navigation2.Navigator
import app.navigation2.PopUpToOption
import jp.obtarel.showroom.navigation.Destination

class DestinationNavigator(
  private val navigationHandler: DestinationHandler
) : Navigator {

  override fun navigate(
    activity: Activity,
    destination: Destination,
    popUpToOption: PopUpToOption
  ) {
    when (destination) {
      is Destination.Room -> {
        navigationHandler.openRoom(activity, destination, popUpToOption)
      }

      is Destination.Broadcast -> {
        // A Broadcast is opened as the room with the same roomId, through the same path as Room.
        navigationHandler.openRoom(activity, Destination.Room(destination.roomId), popUpToOption)
      }

      is Destination.Web -> navigationHandler.openWeb(activity, destination, popUpToOption)
      is Destination.OssLicenses -> {
        navigationHandler.openOssLicenses(activity, destination)
      }

      is Destination.DeepLinkEvent -> {
        navigationHandler.handleDeepLinkEvent(activity, destination)
      }

      is Destination.ExternalUrl -> {
        navigationHandler.openExternalUrl(activity, destination)
      }

      is Destination.DeadEnd -> navigationHandler.openDeadEnd(activity, destination)

      is Destination.None -> { // do nothing
      }

      else -> navigationHandler.openOther(activity, destination, popUpToOption)
    }
  }

  /**
   * Each method except openOther takes a subtype already narrowed by navigate. openOther gets
   * every remaining kind, including web pages that need no dialog.
   */
  interface DestinationHandler {
    fun openExternalUrl(activity: Activity, destination: Destination.ExternalUrl)
    fun handleDeepLinkEvent(activity: Activity, destination: Destination.DeepLinkEvent)
    fun openOssLicenses(activity: Activity, destination: Destination.OssLicenses)
    fun openDeadEnd(activity: Activity, destination: Destination.DeadEnd)
    fun openWeb(activity: Activity, destination: Destination.Web, popUpToOption: PopUpToOption)
    fun openOther(activity: Activity, destination: Destination, popUpToOption: PopUpToOption)
    fun openRoom(activity: Activity, destination: Destination.Room, popUpToOption: PopUpToOption)
  }
}
