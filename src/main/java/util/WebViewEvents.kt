package util

/** Events that ask an open web view to act, such as reloading its page. */
class WebViewEvents {
    data class Event(val shouldReloadWebView: Boolean)
}
