/*
 * Holds the one app-wide App instance; reading it before assignment throws.
 */
package app.di2

import jp.obtarel.showroom.App

internal object AppHolder {
  private var _app: App? = null

  @JvmStatic
  var app: App
    get() = requireNotNull(_app)
    set(value) {
      _app = value
    }
}
