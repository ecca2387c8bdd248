package app.theme3

import graphics.k1_2

/**
 * Only archivedBG is a k1_2; the other fields are plain Long colours.
 */
class ProgressStyle(
    val archivedBG: k1_2,
    val targetBG: Long,
    val targetText: Long,
    val unreachedBG: Long,
    val barDivider: Long
)
