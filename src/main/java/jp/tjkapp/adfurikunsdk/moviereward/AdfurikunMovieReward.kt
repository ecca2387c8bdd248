// Stand-in for the Adfurikun SDK's rewarded video slot (the ad service is not in the project): it never has an ad, so load() answers "out of stock" and play() fails; it never rewards.
package jp.tjkapp.adfurikunsdk.moviereward

import android.app.Activity

class AdfurikunMovieReward(private val appId: String?, activity: Activity?, private val isManualMode: Boolean = false) {
    private var listener: AdfurikunMovieRewardListener? = null
    val mMediater: BaseMediatorCommon? = null

    val isPrepared: Boolean get() = false
    val isPlaying: Boolean get() = false

    init {
        AdfurikunSdk.initLocal(activity)
        appId?.let { AdfurikunSdk.mMovieMap[it] = this }
    }

    fun setAdfurikunMovieRewardListener(listener: AdfurikunMovieRewardListener?) {
        this.listener = listener
    }

    fun removeAdfurikunMovieRewardListener() {
        listener = null
    }

    fun load() {
        LogUtil.d("adfurikun", "AdfurikunMovieReward: load appId=$appId manual=$isManualMode: no ad")
        AdfurikunSdk.getMainThreadHandler()?.post {
            listener?.onPrepareFailure(AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.OUT_OF_STOCK))
        }
    }

    fun play() = play(null)

    fun play(options: Map<String, Any?>?) {
        AdfurikunSdk.getMainThreadHandler()?.post {
            listener?.onFailedPlaying(MovieRewardData(appId), AdfurikunMovieError(AdfurikunMovieError.MovieErrorType.AD_NOT_READY))
        }
    }

    fun notReadyAlert() {
        LogUtil.w("adfurikun", "AdfurikunMovieReward: appId=$appId is not ready")
    }

    fun onDestroy() {
        listener = null
        appId?.let { AdfurikunSdk.mMovieMap.remove(it) }
    }
}
