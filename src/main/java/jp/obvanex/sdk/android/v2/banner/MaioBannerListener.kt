/*
 * Banner event callbacks, each with an empty default body, so implementers override only the
 * events they need.
 */
package jp.obvanex.sdk.android.v2.banner

interface MaioBannerListener {
    fun loaded(ad: MaioBannerView) {}
    fun failedToLoad(ad: MaioBannerView, errorCode: Int) {}
    fun clicked(ad: MaioBannerView) {}
    fun leftApplication(ad: MaioBannerView) {}

    fun impression(ad: MaioBannerView) {}
    fun failedToShow(ad: MaioBannerView, errorCode: Int) {}
}
