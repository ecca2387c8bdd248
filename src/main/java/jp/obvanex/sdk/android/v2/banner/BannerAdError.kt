/*
 * Pairs a numeric code with a message for banner ad errors.
 */
package jp.obvanex.sdk.android.v2.banner

data class BannerAdError(val code: Int, val message: String)
