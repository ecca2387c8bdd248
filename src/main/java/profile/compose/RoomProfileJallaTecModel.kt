/*
 * Immutable value holding a fan name, total count and exclusion flag, defaulting to empty, zero
 * and false.
 */
package profile.compose

data class RoomProfileJallaTecModel(
    val fanName: String = "",
    val totalCount: Int = 0,
    val isExcluded: Boolean = false
)
