/*
 * Models where a user entered from. There are two fixed sources whose event and screen names
 * match, and WebView, whose event name is always "webview" and whose screen name is derived from
 * its path.
 */
package analytics

/**
 * Represents all the entry sources.
 */
sealed interface EntrySource {

    val eventName: String
    val screenName: String

    object PushNotificationSource : EntrySource {
        override val eventName: String = "push_notification"
        override val screenName: String = "push_notification"
    }

    object UrlDirectSource : EntrySource {
        override val eventName: String = "url_direct"
        override val screenName: String = "url_direct"
    }

    data class WebView(val sourcePath: String) : EntrySource {
        val source = "webview"
        /**
         * Resolved once, when the WebView source is constructed.
         */
        val name = resolveSource(sourcePath)

        override val eventName: String
            get() = source

        override val screenName: String
            get() = name

        companion object {
            private val RULES = arrayOf(
                    "/room/search" to "search",
                    "/salon_ranking" to "ranking_salon",
                    "/event/" to "ranking_event",
                    "/ranking" to "ranking_classic"
            ).toList()

            fun resolveSource(sourcePath: String): String {
                // A missing leading slash is added, then the first rule whose prefix matches wins.
                // For example, "salon_ranking/top" becomes "/salon_ranking/top" and maps to
                // "ranking_salon"; a path matching no rule gives "others".
                val normalized = if (sourcePath.startsWith("/")) {
                    sourcePath
                } else {
                    "/$sourcePath"
                }
                return RULES.firstOrNull {
                    normalized.startsWith(it.first)
                }?.second ?: "others"
            }
        }
    }
}
