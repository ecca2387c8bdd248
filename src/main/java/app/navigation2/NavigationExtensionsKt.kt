/*
 * Finds the router and navigator for an Activity or Fragment. The activity is used first if it is
 * a NavigationHost, then its application; a Fragment defers to its activity, and gets null when it
 * has none.
 */
@file:JvmName("NavigationExtensionsKt")

package app.navigation2

import android.app.Activity
import androidx.fragment.app.Fragment
import app.di2.DeepLinkResolver

val Activity.router: DeepLinkResolver?
    @JvmName("findRouter") get() = (this as? NavigationHost)?.router ?: (application as? NavigationHost)?.router

val Fragment.router: DeepLinkResolver?
    get() = activity?.router

val Activity.navigator: Navigator?
    @JvmName("findNavigator") get() = (this as? NavigationHost)?.navigator ?: (application as? NavigationHost)?.navigator

val Fragment.navigator: Navigator?
    @JvmName("findNavigator") get() = activity?.navigator
