/*
 * Click callback that forwards the event's URL to onOpenUrl, skipping URLs that are null, empty or
 * only whitespace.
 */
package telmerex.compose

import jp.obtarel.showroom.data.source.remote.net.value.EventData

internal class UrlClickHandler(
    private val data: EventData,
    private val onOpenUrl: (String) -> Unit
) : () -> Unit {
    override fun invoke() {
        if (!data.url.isNullOrBlank()) {
            onOpenUrl(data.url)
        }
    }
}
