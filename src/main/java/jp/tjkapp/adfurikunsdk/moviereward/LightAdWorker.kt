// Stand-in for the Adfurikun SDK's light (custom layout) native ad worker base (the SDK core is not in the project): a native ad worker whose view the app lays out itself.
package jp.tjkapp.adfurikunsdk.moviereward

import android.view.View

abstract class LightAdWorker : NativeAdWorker() {
    open fun getAdView(): View? = null
    fun notifyStart() = notifyMovieStart()
}
