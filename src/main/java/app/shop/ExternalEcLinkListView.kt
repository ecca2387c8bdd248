/*
 * Accepts a nullable list; null leaves the view's current links unchanged.
 */
package app.shop

import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink
import jp.obtarel.showroom.feature.shop.ExternalEcLinkListView

fun ExternalEcLinkListView.submitLinks(links: List<ExternalEcLink>?) {
    links?.let { submitLinks(it) }
}
