package navigator

import android.app.Activity
import androidx.fragment.app.Fragment
import app.di2.DeepLinkResolver
import app.navigation2.NavigationHost
import app.navigation2.Navigator

/**
 * The navigator and router of the hosting activity; null when it hosts none.
 */
fun Activity.findNavigator(): Navigator? = (this as? NavigationHost)?.navigator

fun Fragment.findNavigator(): Navigator? = activity?.findNavigator()

fun Activity.findRouter(): DeepLinkResolver? = (this as? NavigationHost)?.router

fun Fragment.findRouter(): DeepLinkResolver? = activity?.findRouter()
