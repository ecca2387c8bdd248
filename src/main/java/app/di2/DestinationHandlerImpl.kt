/*
 * Carries out each kind of Destination on an Activity. External URLs and licenses open through
 * intents, and deep-link events go to UserHelper or MainActivity. Screen destinations go through
 * the Navigation component: the destination is turned into a URI, matched against the nav graph,
 * and navigated to with NavOptions built from the PopUpToOption. A room link reuses an attached
 * room fragment when there is one and otherwise takes the same deep-link route. Navigation is
 * skipped when no NavHostFragment sits under R.id.nav_host.
 */
package app.di2

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import analytics.AppLogger
import app.navigation2.AppPath
import app.navigation2.PopUpToOption
import app.navigation2.isHomeLink
import app.navigation2.isRoomLink
import app.navigation2.toUri
import app.room.ui.findShowRoomFragment
import app.util3.UserHelper
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import jp.obtarel.showroom.MainActivity
import jp.obtarel.showroom.R
import jp.obtarel.showroom.navigation.Destination

class DestinationHandlerImpl(
  private val userHelper: UserHelper
) : DestinationNavigator.DestinationHandler {

  override fun openExternalUrl(activity: Activity, destination: Destination.ExternalUrl) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(destination.url))
    // When no app can handle the URL, the failure is logged and nothing opens.
    try {
      activity.startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
      AppLogger.logError(ex)
    }
  }

  override fun handleDeepLinkEvent(activity: Activity, destination: Destination.DeepLinkEvent) {
    when (destination) {
      is Destination.DeepLinkEvent.RefreshUserAccount -> {
        userHelper.notifyLoginStatusChanged(false)
      }

      is Destination.DeepLinkEvent.FacebookConnect -> {
        (activity as? MainActivity)?.registerSocialLogin()
      }

      is Destination.DeepLinkEvent.TwitterConnect -> {
        (activity as? MainActivity)?.registerLoginCallback()
      }
    }
  }

  override fun openOssLicenses(activity: Activity, destination: Destination.OssLicenses) {
    val intent = Intent(activity, OssLicensesMenuActivity::class.java)
    intent.putExtra("title", destination.title)
    activity.startActivity(intent)
  }

  override fun openDeadEnd(activity: Activity, destination: Destination.DeadEnd) {
    val navController = activity.findNavController() ?: return
    // Popping up to main inclusive clears the back stack beneath the dead-end screen, and
    // singleTop avoids stacking a second copy.
    val options = NavOptions.Builder().setPopUpTo(R.id.main, true).setLaunchSingleTop(true)
      .build()
    val direction = FanModel.actionGlobalDeadEndFragment(destination)
    navController.navigate(direction, options)
  }

  override fun openWeb(activity: Activity, destination: Destination.Web, popUpToOption: PopUpToOption) {
    // Dialog pages use default DialogArgs when none are given. Other web pages take the generic
    // deep-link route.
    if (destination.isDialogRequired()) {
      val navController = activity.findNavController() ?: return
      val args = destination.dialogArgs ?: Destination.Web.DialogArgs()
      val direction = FanModel.webDialog(destination.url)
        .setShowArrowAsCloseButton(args.showArrowAsCloseButton)
        .setDisableHistoryBack(args.disableHistoryBack)
      navController.navigate(direction)
    } else {
      openOther(activity, destination, popUpToOption)
    }
  }

  override fun openOther(activity: Activity, destination: Destination, popUpToOption: PopUpToOption) {
    val navController = activity.findNavController() ?: return
    val uri = destination.toUri() ?: return
    // A destination with no URI form, or whose URI matches nothing in the graph, is dropped
    // without navigating.
    val match = navController.resolveDeepLink(uri) ?: return

    val isHome = match.destination.isHomeLink()
    val isRoom = match.destination.isRoomLink()

    val builder = NavOptions.Builder()
    when (popUpToOption) {
      is PopUpToOption.NoPopUp -> {
        // Even with no pop-up requested, home and room targets trim the stack back to their
        // existing entry. That entry is removed too only when the path is exactly ONLIVES, or ROOM
        // for rooms, so the new screen replaces it.
        if (isHome) {
          builder.setPopUpTo(R.id.homeFragment, uri.path == AppPath.ONLIVES.path)
        } else if (isRoom) {
          builder.setPopUpTo(R.id.showRoomFragment, uri.path == AppPath.ROOM.path)
        }
      }

      is PopUpToOption.PopUpToRoot -> {
        // Clears everything including main, and reuses the top entry if it is already the target.
        builder.setPopUpTo(R.id.main, true).setLaunchSingleTop(true)
      }

      is PopUpToOption.PopUpToCurrent -> {
        // The target replaces the screen shown now.
        navController.currentDestination?.let { builder.setPopUpTo(it.id, true) }
      }
    }
    // Non-home targets get the fragment_up set for enter, exit and pop; home keeps the defaults.
    if (!isHome) {
      builder
        .setEnterAnim(R.anim.fragment_up_enter)
        .setExitAnim(R.anim.fragment_up_exit)
        .setPopEnterAnim(R.anim.fragment_up_pop_enter)
        .setPopExitAnim(R.anim.fragment_up_pop_exit)
    }
    navController.navigate(uri, builder.build())
  }

  override fun openRoom(activity: Activity, destination: Destination.Room, popUpToOption: PopUpToOption) {
    val fragment = (activity as? FragmentActivity)?.findShowRoomFragment()

    // A room fragment that is missing or not yet added cannot be reused, so the room opens through
    // the graph.
    if (fragment == null || !fragment.isAdded) {
      openOther(activity, destination, popUpToOption)
      return
    }

    // A WebViewDialogFragment on top is popped, then the shown room switches to the new roomId in
    // place without a new navigation.
    activity.findNavController()?.let { hideWebViewDialog(it) }
    fragment.onStateChanged(destination.roomId, true)
  }

  private fun hideWebViewDialog(navController: NavController) {
    // The dialog is recognised only by this label string.
    if (navController.currentDestination?.label == "WebViewDialogFragment") {
      navController.popBackStack()
    }
  }

  private fun Activity.findNavController(): NavController? {
    return (this as? FragmentActivity)?.supportFragmentManager
      ?.findFragmentById(R.id.nav_host)
      .let { it as? NavHostFragment }
      ?.navController
  }

  private fun NavController.resolveDeepLink(uri: Uri): NavDestination.DeepLinkMatch? {
    return NavDeepLinkRequest.Builder.fromUri(uri).build()
      .let { graph.matchDeepLink(it) }
  }
}
