package lib.base.app.view.kit.deeplink

object DeepLinkUtils {
    /**
     * A deep link is a showroom: URI.
     */
    @JvmStatic
    fun isDeepLink(url: String?): Boolean = url != null && url.startsWith("showroom:")
}
