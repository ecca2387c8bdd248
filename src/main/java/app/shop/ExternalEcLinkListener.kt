/*
 * Callback for a tapped external EC link; ExternalEcClickHandler implements it.
 */
package app.shop

import jp.obtarel.showroom.data.source.remote.net.value.ExternalEcLink

interface ExternalEcLinkListener {

    fun onLinkClick(ec: ExternalEcLink)
}
