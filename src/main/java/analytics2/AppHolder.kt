/*
 * Holds the App instance; PureeLogger.init assigns it, and reading it earlier throws.
 */
package analytics2

import jp.obtarel.showroom.App

object AppHolder {
    lateinit var application: App
}
