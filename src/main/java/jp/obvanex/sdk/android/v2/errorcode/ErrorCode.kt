// Stand-in for the maio-style ad SDK's error codes (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.errorcode

enum class ErrorCode(val value: Int) {
    noNetwork(10100), networkTimeout(10200), abortedDownload(10300), invalidResponse(10400),
    zoneNotFound(10500), unsupportedOsVer(10600), nullBannerSize(10700), noFill(10800), unknown(99999)
}
