/*
 * Wraps a list of external EC links, and links has no default.
 */
package jp.obtarel.showroom.data.source.remote.net.value

import java.io.Serializable

data class ExternalEc(
    val links: List<ExternalEcLink>
) : Serializable
