/*
 * Turns an incoming URI into a Destination. A URI without the showroom scheme becomes an in-app
 * web page when it is a web URI whose host is the server's own or whitelisted; any other such URI
 * becomes an external link. A showroom URI is matched on its path through AppPath. The web path
 * unwraps an inner URL via resolveWebUri and applies the same host check. Room-related paths read
 * a room_id query parameter. Unmatched paths, and web links whose inner URL cannot be resolved,
 * yield Destination.None.
 */
package app.di2

import android.net.Uri
import analytics.AppLogger
import app.navigation2.AppPath
import app.net.RemotePrefixSet
import app.net.UrlBuilder
import app.ui.ext.UriUtils
import jp.obtarel.showroom.navigation.Destination

class DeepLinkResolver(
  private val whiteListConfig: RemotePrefixSet,
  private val serverInfo: UrlBuilder
) {

  fun resolve(uri: Uri): Destination {
    if (!isShowroomUri(uri)) {
      return if (isAllowedUri(uri)) Destination.Web(uri.toString())
      else Destination.ExternalUrl(uri.toString())
    }

    return when (AppPath.fromPath(uri.path.orEmpty())) {
      AppPath.ONLIVES -> Destination.OnLives
      AppPath.TALKS -> Destination.Talks
      AppPath.TIMETABLE -> Destination.TimeTable
      AppPath.POINT_BUY -> Destination.PointBuy
      AppPath.WEB -> {
        val webUri = resolveWebUri(uri)
          ?: return Destination.None

        if (isAllowedUri(webUri)) {
          // Only the exact value "1" sets these flags, so dialog=true or a missing parameter
          // leaves them false.
          val isDialog = webUri.getQueryParameter("dialog") == "1"
          val isPartyInvite = webUri.getQueryParameter("is_party_invite") == "1"
          Destination.Web(webUri.toString(), isDialog, isPartyInvite)
        } else {
          Destination.ExternalUrl(webUri.toString())
        }
      }
      AppPath.SETTING -> Destination.Setting
      AppPath.REGION -> Destination.Region
      AppPath.PROFILE -> Destination.Profile(parseRoomId(uri.getQueryParams()))
      AppPath.ROOM -> Destination.Room(parseRoomId(uri.getQueryParams()))
      AppPath.CHAT -> Destination.Chat(parseRoomId(uri.getQueryParams()))
      AppPath.REFRESH_USER_ACCOUNT -> Destination.DeepLinkEvent.RefreshUserAccount
      AppPath.SIGNUP -> Destination.Signup()
      AppPath.LOGIN -> Destination.Signup(isLaunchLoginScreen = true)
      AppPath.LOGOUT -> Destination.Logout
      AppPath.START_BROADCAST -> Destination.Room(parseRoomId(uri.getQueryParams()))
      AppPath.TWITTER_CONNECT -> Destination.DeepLinkEvent.TwitterConnect
      AppPath.FACEBOOK_CONNECT -> Destination.DeepLinkEvent.FacebookConnect
      AppPath.OSS_LICENSES -> Destination.OssLicenses(title = "Open source licenses")
      AppPath.TERMS_AGREED -> Destination.TermsAgreed
      AppPath.ACTIVE_FAN_LIST -> Destination.RalvaDor(parseRoomId(uri.getQueryParams()))
      AppPath.PERSONALINFO -> Destination.FillOutPersonalInfo
      else -> Destination.None
    }
  }

  // Accepts a web URI as is, or a host-less showroom web link whose "url" parameter
  // holds either an absolute web URL or a server-relative path.
  private fun resolveWebUri(uri: Uri): Uri? {
    if (UriUtils.isWebUri(uri)) return uri

    // A showroom link with any non-blank host is rejected here, so only the host-less path form
    // can carry a url parameter.
    if (!UriUtils.hasScheme(uri, scheme = "showroom") || !uri.host.isNullOrBlank()) return null
    if (AppPath.WEB.path == uri.path) {
      val urlString = uri.getQueryParameter("url")
      if (urlString.isNullOrBlank()) return null
      // An absolute web URL is used as given, and a value starting with "/" is resolved against
      // the server through UrlBuilder. Anything else, such as a relative "event", yields null.
      return if (UriUtils.isWebUri(Uri.parse(urlString))) {
        Uri.parse(urlString)
      } else if (urlString.startsWith("/")) {
        Uri.parse(serverInfo.resolveUrl(urlString))
      } else null
    }
    return null
  }

  private fun parseRoomId(params: Map<String, String>): Int {
    return try {
      // Spaces are trimmed, so " 42 " gives 42. A missing room_id gives 0, and a non-numeric value
      // is logged and also gives 0.
      params["room_id"]?.trim()?.toInt() ?: 0
    } catch (e: NumberFormatException) {
      AppLogger.logError(e)
      0
    }
  }

  private fun isShowroomUri(uri: Uri): Boolean = UriUtils.hasScheme(uri, scheme = "showroom")

  private fun isWhiteListedHost(uri: Uri): Boolean {
    val host = uri.host ?: return false
    // Leading dots are dropped, so ".example.com" matches example.com and a.example.com but not
    // badexample.com. Entries that are empty after trimming never match.
    return whiteListConfig.prefixes.any { entry ->
      val domain = entry.trimStart('.')
      domain.isNotEmpty() && (host == domain || host.endsWith(".$domain"))
    }
  }

  private fun isAllowedUri(uri: Uri): Boolean {
    val baseUri = Uri.parse(serverInfo.baseUrl)
    if (UriUtils.isWebUri(uri) && UriUtils.isSameHost(uri, baseUri)) return true
    if (UriUtils.isWebUri(uri) && isWhiteListedHost(uri)) return true
    return false
  }

  private fun Uri.getQueryParams(): Map<String, String> {
    // Names whose value is null are dropped, and for a repeated name only the first value is kept.
    return queryParameterNames
      .mapNotNull { name -> getQueryParameter(name)?.let { name to it } }
      .toMap()
  }
}
