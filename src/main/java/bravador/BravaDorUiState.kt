/*
 * Immutable snapshot of the BravaDor screen's room id, owner flag, support data and thumbnails;
 * every field has a default.
 */
package bravador

import jp.obtarel.showroom.data.source.remote.net.value.Support

data class BravaDorUiState(
    val roomId: Int = 0,
    val support: Support? = null,
    val isOwner: Boolean = false,
    val roomThumbnail: String = "",
    val roomThumbnailSquare: String? = null,
)
