// Stand-in for the Adfurikun SDK's loaded native, banner and rectangle ad data (the SDK core is not in the project).
package jp.tjkapp.adfurikunsdk.moviereward

open class AdfurikunNativeAdInfo(
    val worker: Any?,
    val adNetworkKey: String?,
    val appId: String?,
    val parts: FiveParts? = null,
) {
    @set:JvmName("updateMediaTypeStatus")
    var mediaTypeStatus: String? = null

    fun setMediaTypeStatus(status: String?) {
        mediaTypeStatus = status
    }
}

class AdfurikunBannerAdInfo(worker: Any?, adNetworkKey: String?, appId: String?, parts: FiveParts? = null) :
    AdfurikunNativeAdInfo(worker, adNetworkKey, appId, parts)

class AdfurikunRectangleAdInfo(worker: Any?, adNetworkKey: String?, appId: String?, parts: FiveParts? = null) :
    AdfurikunNativeAdInfo(worker, adNetworkKey, appId, parts)
