/*
 * Holds the zone ID, test-mode flag and optional bid data for one ad load request, with a
 * space-separated string form.
 */
package jp.obvanex.sdk.android.v2.request

data class MaioRequest(
    val zoneId: String,
    val testMode: Boolean,
    val bidData: String = ""
) {
    override fun toString(): String = String.format("%s %s %s", zoneId, testMode, bidData)
}
