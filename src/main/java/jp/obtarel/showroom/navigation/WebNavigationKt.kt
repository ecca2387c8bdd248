/*
 * Opens web content through the app's navigator, starting from an Activity, a Context or a
 * Fragment. The Context and Fragment entry points first get an Activity and stop silently when
 * there is none. openWebDialog then resolves the URL through the router, while openWebPage builds
 * a Destination.Web itself and skips the router.
 */
@file:JvmName("WebNavigationKt")

package jp.obtarel.showroom.navigation

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.fragment.app.Fragment
import app.ui.ext.findActivity
import app.navigation2.Navigator
import navigator.findNavigator
import navigator.findRouter

fun Activity.openWebDialog(url: String, dialogArgs: Destination.Web.DialogArgs?) {
    val mainRouter = findRouter()
    // If there is no router, or the URL resolves to no destination, nothing is navigated.
    val destination = mainRouter?.resolve(Uri.parse(url))
    if (destination != null) {
        // Only web destinations carry dialogArgs; any other resolved destination is navigated to
        // without them.
        if (destination is Destination.Web) {
            destination.dialogArgs = dialogArgs
        }
        findNavigator()?.navigate(this, destination)
    }
}

fun runWithRouter(context: Context, routing: Navigator.(Activity) -> Unit) {
    val activity = context.findActivity
    if (activity != null) {
        // Unlike the other helpers, a missing navigator here throws IllegalArgumentException,
        // while a missing Activity is skipped.
        requireNotNull(activity.findNavigator()).routing(activity)
    }
}

fun Context.openWebDialogFromContext(url: String, dialogArgs: Destination.Web.DialogArgs?) {
    val activity = findActivity ?: return
    activity.openWebDialog(url, dialogArgs)
}

fun Fragment.openWebDialogFromFragment(url: String, dialogArgs: Destination.Web.DialogArgs? = null) {
    val activity = activity ?: return
    activity.openWebDialog(url, dialogArgs)
}

fun Activity.openWebPage(url: String, showArrowAsCloseButton: Boolean, disableHistoryBack: Boolean) {
    val destination = Destination.Web(
        url = url,
        dialogArgs = Destination.Web.DialogArgs(
            showArrowAsCloseButton = showArrowAsCloseButton,
            disableHistoryBack = disableHistoryBack,
        ),
    )
    findNavigator()?.navigate(this, destination)
}

fun openWebPageFromFragment(fragment: Fragment, url: String, showArrowAsCloseButton: Boolean = false, disableHistoryBack: Boolean = false) {
    val activity = fragment.activity ?: return
    activity.openWebPage(url, showArrowAsCloseButton, disableHistoryBack)
}
