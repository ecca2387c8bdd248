/*
 * Exposes the compact count format as a plain top-level function.
 */
package app.util

import app.ui.ext.formatCompactCount

fun formatCount(count: Int): String = count.formatCompactCount()
