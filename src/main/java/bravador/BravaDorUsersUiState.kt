/*
 * Holds what the dialog shows; defaults start loading, with no support data, an empty thumbnail
 * and a non-owner viewer.
 */
package bravador

import jp.obtarel.showroom.data.source.remote.net.value.Support
import jp.obtarel.showroom.data.source.remote.net.value.SupportUser

data class BravaDorUsersUiState(
    val support: Support? = null,
    val me: SupportUser? = null,
    val isLoading: Boolean = true,
    val roomThumbnail: String = "",
    val roomThumbnailSquare: String? = null,
    val isOwner: Boolean = false
)
