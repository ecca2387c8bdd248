/*
 * Exposes the router and navigator that the lookup extensions return.
 */
package app.navigation2

import app.di2.DeepLinkResolver

interface NavigationHost {
    val router: DeepLinkResolver?
    val navigator: Navigator?
}
