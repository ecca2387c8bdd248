/*
 * Bundles the zone id, optional size, test flag and optional bid data for one banner request.
 */
package jp.obvanex.sdk.android.v2.banner

data class BannerAdRequest(val zoneId: String, val size: MaioBannerSize?, val test: Boolean, val bidData: String?)
