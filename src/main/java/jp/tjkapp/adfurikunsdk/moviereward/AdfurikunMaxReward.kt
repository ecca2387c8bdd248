/*
 * Adapts the Adfurikun movie reward to the AppLovin MAX rewarded adapter interface. MAX calls
 * initialize, then loadRewardedAd and showRewardedAd; the first load with a valid ID creates one
 * AdfurikunMovieReward, and its listener turns Adfurikun callbacks into MAX callbacks on the
 * stored rewardedListener. onDestroy detaches the listener and drops both references, so a later
 * load on the same instance builds a new reward object.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.sdk.AppLovinSdk

// AppLovin MAX ミディエーション用カスタムリワードアダプター
class AdfurikunMaxReward(sdk: AppLovinSdk?): MediationAdapterBase(sdk), MaxRewardedAdapter {
    private var placementId: String? = null
    private var movieReward: AdfurikunMovieReward? = null
    /**
     * Holds the first listener passed to load or show while none is held; later listeners are used
     * only for the immediate failure calls in those methods.
     */
    private var rewardedListener: MaxRewardedAdapterListener? = null

    override fun initialize(
        parameters: MaxAdapterInitializationParameters?,
        activity: Activity?,
        onCompletionListener: MaxAdapter.OnCompletionListener?
    ) {
        LogUtil.d("adfurikun", "AdfurikunMaxReward: initialize")
        AdfurikunSdk.initLocal(activity)
        // Success is reported right after local SDK setup, without waiting for any result.
        onCompletionListener?.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getSdkVersion(): String {
        return AdfurikunSdk.getVersion()
    }

    override fun getAdapterVersion(): String {
        return "1.0.0"
    }

    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        // Stored on every call, but only the first valid ID builds movieReward; later IDs do not
        // replace the existing object.
        placementId = parameters?.thirdPartyAdPlacementId

        if (rewardedListener == null) {
            rewardedListener = listener
        }

        if (placementId.isNullOrBlank()) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId is invalid")
            // Goes to this call's listener, which may differ from the stored one.
            listener?.onRewardedAdLoadFailed(MaxAdapterError.BAD_REQUEST)
            return
        }

        LogUtil.d("adfurikun", "AdfurikunMaxReward: loadRewardedAd appId=$placementId")

        if (movieReward == null) {
            // The placement ID from MAX is used as the Adfurikun app ID.
            movieReward = AdfurikunMovieReward(placementId, activity, true)
            movieReward?.setAdfurikunMovieRewardListener(movieRewardListener)
        }

        // Each request loads again on the same object; the result arrives through
        // movieRewardListener.
        movieReward?.load()
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters?,
        activity: Activity?,
        listener: MaxRewardedAdapterListener?
    ) {
        LogUtil.d("adfurikun", "AdfurikunMaxReward: showRewardedAd")

        if (rewardedListener == null) {
            rewardedListener = listener
        }

        if (movieReward == null) {
            listener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            return
        }

        movieReward?.let {
            if (it.isPrepared) {
                // MAX local extra parameters are forwarded to play only when the bundle is
                // non-empty.
                val bundle = parameters?.localExtraParameters
                if (bundle != null && bundle.size > 0) {
                    it.play(bundle)
                } else {
                    it.play()
                }
            } else {
                // A reward that is not ready at show time is reported through the display-failure
                // callback with AD_NOT_READY.
                listener?.onRewardedAdDisplayFailed(MaxAdapterError.AD_NOT_READY)
            }
        }
    }

    override fun onDestroy() {
        // Detaching first keeps late Adfurikun callbacks from reaching a listener that is about to
        // be dropped.
        movieReward?.removeAdfurikunMovieRewardListener()
        movieReward = null
        rewardedListener = null
    }

    private val movieRewardListener = object: AdfurikunMovieRewardListener {
        override fun onPrepareSuccess(isManualMode: Boolean) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareSuccess")
            rewardedListener?.onRewardedAdLoaded()
        }

        override fun onPrepareFailure(error: AdfurikunMovieError?) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onPrepareFailure")
            // Every preparation failure is reported as NO_FILL, whatever the Adfurikun error is.
            rewardedListener?.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
        }

        override fun onStartPlaying(data: MovieRewardData) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onStartPlaying appId=${data.adfurikunAppId}")
            rewardedListener?.onRewardedAdDisplayed()
        }

        override fun onFailedPlaying(data: MovieRewardData, error: AdfurikunMovieError?) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFailedPlaying appId=${data.adfurikunAppId}")
            // Playback failures map to INTERNAL_ERROR regardless of cause.
            rewardedListener?.onRewardedAdDisplayFailed(MaxAdapterError.INTERNAL_ERROR)
        }

        override fun onAdClose(data: MovieRewardData, isRewarded: Boolean) {
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onAdClose appId=${data.adfurikunAppId}")
            // The reward callback comes before onRewardedAdHidden, and only when the view counted
            // as rewarded.
            if (isRewarded) {
                rewardedListener?.onUserRewarded(reward)
            }
            rewardedListener?.onRewardedAdHidden()
        }

        override fun onFinishedPlaying(data: MovieRewardData) {
            // Has no MAX counterpart here, since reward and hiding are both reported on close.
            LogUtil.d("adfurikun", "AdfurikunMaxReward: AdfurikunListener.onFinishedPlaying appId=${data.adfurikunAppId}")
        }
    }
}
