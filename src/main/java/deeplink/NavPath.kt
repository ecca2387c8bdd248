package deeplink

/**
 * The showroom:/// paths under the name the Destination deep-link annotations use.
 */
typealias NavPath = app.navigation2.AppPath
