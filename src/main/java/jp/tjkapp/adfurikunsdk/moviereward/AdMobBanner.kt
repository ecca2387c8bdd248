/*
 * Loads and holds one Google Mobile Ads banner view and relays load success, load failure and ad
 * opening to a single Listener. Each load call builds a fresh view and request, resets the loaded
 * flag, and attaches one shared AdListener. isPrepared is true only after a success since the last
 * load. destroy releases the view, the AdListener and the builder, so a later load starts over;
 * the Listener set through setListener stays in place.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.mediation.customevent.CustomEvent

class AdMobBanner {

    private var requestBuilder: AdManagerAdRequest.Builder ?= null
    private var adView: AdManagerAdView? = null
    /**
     * Set by the first onAdLoaded after a load and read by isPrepared.
     */
    private var loaded: Boolean = false
    private var adListener: AdListener? = null

    // Creates the listener once and reuses it until destroy()
    private fun getOrCreateAdListener(): AdListener? {
        if (adListener == null) {
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    // Limits onLoadSuccess to a single call per load, even across repeat
                    // onAdLoaded calls. Each load() resets loaded.
                    if (loaded) {
                        return
                    }
                    listener?.onLoadSuccess()
                    loaded = true
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    // Failures pass the SDK error code and message through to the Listener, and
                    // loaded stays false.
                    listener?.onLoadFail(adError.code, adError.message)
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    // Opening the ad is reported to the Listener as a click. onAdClicked itself is
                    // not forwarded.
                    listener?.onClick()
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                }

                override fun onAdClosed() {
                    super.onAdClosed()
                }
            }
        }
        return adListener
    }

    @SuppressLint("MissingPermission")
    fun load(activity: Activity?, adUnitId: String?, isRectangle: Boolean = false,
             isCustomEvent: Boolean = false,
             customEventAdapter: Class<out CustomEvent>? = null,
             customEventBundle: Bundle? = null,
             userConsent: Boolean?) {
        // A null activity or blank adUnitId returns before any state changes, so the previous view
        // and loaded flag remain.
        activity ?: return
        if (adUnitId.isNullOrBlank()) {
            return
        }

        // Cleared before the new request so that isPrepared turns false until this load succeeds.
        loaded = false
        requestBuilder = AdManagerAdRequest.Builder()
        adView = AdManagerAdView(activity).apply {
            this.adUnitId = adUnitId
            this.adSize = if (isRectangle) { AdSize.MEDIUM_RECTANGLE } else { AdSize.BANNER }
            getOrCreateAdListener()?.let { this.adListener = it }
        }
        // Custom-event extras are added only when the flag, the adapter class and the bundle are
        // all present.
        if (isCustomEvent && customEventAdapter != null && customEventBundle != null) {
            requestBuilder?.addCustomEventExtrasBundle(customEventAdapter, customEventBundle)
        }
        userConsent?.let {
            val extras = Bundle()
            // npa is sent as "0" for true and "1" for false. A null userConsent adds no network
            // extras.
            extras.putString("npa", if (it) { "0" } else { "1" })
            requestBuilder?.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        requestBuilder?.build()?.let { adRequest ->
            adView?.loadAd(adRequest)
        }
    }

    fun isPrepared(): Boolean {
        // Both checks are needed, because destroy nulls the view without resetting loaded.
        return adView != null && loaded
    }

    fun getBannerView(): View? {
        return adView
    }

    fun resume() {
        adView?.resume()
    }

    fun pause() {
        adView?.pause()
    }

    fun destroy() {
        adView?.destroy()
        adView = null
        // Clearing the AdListener makes the next load build a new one.
        adListener = null
        requestBuilder = null
    }

    fun setListener(listener: Listener?) {
        // Callbacks read this field when they fire, so replacing it during a load sends pending
        // events to the new listener.
        this.listener = listener
    }

    private var listener: Listener? = null

    interface Listener {
        fun onLoadSuccess()
        fun onLoadFail(errorCode: Int, message: String)
        fun onClick()
    }
}
