/*
 * Loads and plays Adfurikun rewarded video ads per ad unit id on the main thread, and reports
 * progress through one StateFlow of AdState values. setActivity must be called before loadAd,
 * because each load builds its ad object from the stored Activity. loadAd attaches a prepare-only
 * listener and, on success, moves the ad into loadedAds. play then swaps in a playback listener;
 * when the ad closes it emits a rewarded or dismissed event, destroys the ad and starts loading
 * the same unit again. loadingAutoPlay records which loads are in flight and whether each should
 * play once ready, so a repeated request for the same unit joins the pending load instead of
 * starting another.
 */
package rewardedad

import android.app.Activity
import analytics.AppLogger
import jp.obtarel.showroom.MainActivity
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener
import jp.tjkapp.adfurikunsdk.moviereward.MovieRewardData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.ConcurrentHashMap

/**
 * The implements of rewarded ad holder
 */
class RewardedAdHolderImpl(
    private val scope: CoroutineScope
) : RewardedAdHolder {

    /** The Activity being currently displayed */
    private var activity: Activity? = null

    /** Loaded rewarded ads keyed by ad unit id */
    private val loadedAds: ConcurrentHashMap<String, AdfurikunMovieReward> = ConcurrentHashMap()

    /** Whether to play on load, keyed by the ad unit ids whose load is currently in progress */
    private val loadingAutoPlay: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()

    /**
     * Starts at Idle; every emit in this class goes through it, always from the main thread.
     */
    private val mutableState: MutableStateFlow<AdState> = MutableStateFlow(AdState.Idle)

    /**
     * The state must be created after [mutableState]
     */
    override val state: StateFlow<AdState> = mutableState

    /**
     * True only after a load for the unit has succeeded and the SDK object still reports itself
     * prepared; a unit that is unloaded or still loading gives false.
     */
    override fun isReady(adUnitId: String): Boolean {
        val ad = loadedAds[adUnitId] ?: return false
        return ad.isPrepared
    }

    override fun setActivity(activity: MainActivity) {
        this.activity = activity
    }

    override suspend fun loadAd(adUnitId: String, autoPlay: Boolean) {
        // Main.immediate keeps every map and flow update on one thread, and runs at once when the
        // caller is already on main.
        withContext(Dispatchers.Main.immediate) {
            AppLogger.logInfo("[RewardedAdHolder] Try to load ad. adUnitId: $adUnitId")
            // If the ad is already be loaded, or its state is on playing,
            // no need to load it again.
            if (loadedAds[adUnitId] != null || state.value.isPlaying()) {
                // A call made while the unit is already loaded, or while an ad is playing, returns
                // without emitting anything.
                return@withContext
            }
            // A load in progress is not started again; a request to play once loaded joins it.
            if (loadingAutoPlay.containsKey(adUnitId)) {
                // put returns the previous flag, so Loading(true) is emitted only when a pending
                // load started with autoPlay false is upgraded; e.g. loadAd(u, false) then
                // loadAd(u, true) emits Loading(false) then Loading(true), while a repeated
                // loadAd(u, true) emits nothing new.
                if (autoPlay && loadingAutoPlay.put(adUnitId, true) == false) {
                    mutableState.emit(AdState.LoadEvent.Loading(true))
                }
                return@withContext
            }

            mutableState.emit(AdState.LoadEvent.Loading(autoPlay))

            // requireActivity throws here if setActivity was never called, after Loading has
            // already been emitted.
            val ad = AdfurikunMovieReward(adUnitId, requireActivity(), false)
            // Recorded before load() starts, so the callbacks find the entry and a repeated loadAd
            // sees the load as in flight.
            loadingAutoPlay[adUnitId] = autoPlay

            // マネージャー単位のリスナー
            ad.setAdfurikunMovieRewardListener(object : PrepareListenerAdapter() {

                override fun onPrepareSuccess(isManualMode: Boolean) {
                    // SDK callbacks are not suspend functions, so emitting needs a coroutine;
                    // launching on Main keeps these updates on the same thread as loadAd.
                    scope.launch(Dispatchers.Main) {
                        AppLogger.logInfo("[RewardedAdHolder] Rewarded ad was load. adUnitId: $adUnitId")
                        // Remove [AdfurikunMovieRewardListener] immediately after loading finish
                        ad.removeAdfurikunMovieRewardListener()
                        loadedAds[adUnitId] = ad
                        // Reading the flag from the map picks up any autoPlay upgrade made by a
                        // later loadAd; the captured autoPlay is only the fallback when the entry
                        // is missing.
                        val play = loadingAutoPlay.remove(adUnitId) ?: autoPlay
                        mutableState.emit(AdState.LoadEvent.Loaded(adUnitId, play))
                    }
                }

                override fun onPrepareFailure(error: AdfurikunMovieError?) {
                    scope.launch(Dispatchers.Main) {
                        val adError = if (error == null) null else AdError(error)
                        AppLogger.logError("[RewardedAdHolder] Failed to load rewarded ad. adUnitId: $adUnitId, error=$adError")
                        val play = loadingAutoPlay.remove(adUnitId) ?: autoPlay
                        mutableState.emit(
                            AdState.LoadEvent.LoadFailed(
                                adUnitId = adUnitId,
                                autoPlay = play,
                                error = adError
                            )
                        )
                        // The failed ad never enters loadedAds, so a later loadAd for this unit
                        // creates a fresh object.
                        ad.notReadyAlert()
                        ad.onDestroy()
                    }
                }
            })
            // Results arrive only through the listener set above.
            ad.load()
        }
    }

    /**
     * Nothing is emitted when the unit has no loaded ad, so callers should check isReady or wait
     * for Loaded first.
     */
    override suspend fun play(adUnitId: String) {
        withContext(Dispatchers.Main.immediate) {
            val ad = loadedAds[adUnitId]
            if (ad == null) {
                AppLogger.logInfo("[RewardedAdHolder] The rewarded ad wasn't ready yet. adUnitId: $adUnitId")
                return@withContext
            }
            // If the ad is playing, no need to perform this process again
            if (ad.isPlaying) return@withContext

            // Set by onFinishedPlaying and read in onAdClose to choose Rewarded over Dismissed;
            // closing before the video finishes leaves it false.
            var finished = false
            // Replaces the prepare listener that was removed on load, so from here only playback
            // callbacks are handled.
            ad.setAdfurikunMovieRewardListener(object : MovieRewardListenerAdapter() {

                override fun onStartPlaying(data: MovieRewardData) {
                    scope.launch(Dispatchers.Main) {
                        AppLogger.logInfo("[RewardedAdHolder] Start to play rewarded ad. adUnitId: $adUnitId")
                        mutableState.emit(AdState.PlayEvent.Started)
                    }
                }

                override fun onFinishedPlaying(data: MovieRewardData) {
                    AppLogger.logInfo("[RewardedAdHolder] Finish to play rewarded ad. adUnitId: $adUnitId")
                    finished = true
                }

                override fun onFailedPlaying(data: MovieRewardData, error: AdfurikunMovieError?) {
                    scope.launch(Dispatchers.Main) {
                        val adError = if (error == null) null else AdError(error)
                        AppLogger.logError("[RewardedAdHolder] Failed to load rewarded ad. adUnitId: $adUnitId, error=$adError")
                        mutableState.emit(
                            AdState.PlayEvent.PlayFailed(
                                adUnitId = adUnitId,
                                error = adError
                            )
                        )
                        // Dropping the failed ad makes isReady false and lets loadAd build a new
                        // one; unlike onAdClose, no reload is started here.
                        loadedAds.remove(adUnitId)
                        ad.notReadyAlert()
                        ad.onDestroy()
                    }
                }

                override fun onAdClose(data: MovieRewardData, isRewarded: Boolean) {
                    scope.launch(Dispatchers.Main) {
                        AppLogger.logInfo("[RewardedAdHolder] The rewarded ad was close. adUnitId: $adUnitId")
                        mutableState.emit(
                            if (finished)
                                AdState.PlayEvent.Rewarded(adUnitId)
                            else
                                AdState.PlayEvent.Dismissed(adUnitId)
                        )
                        // Must come before loadAd below, because loadAd returns early while the
                        // unit is still in loadedAds.
                        loadedAds.remove(adUnitId)
                        ad.onDestroy()
                        // After playing finish, destroy the ad resource and
                        // load the next ad immediately
                        loadAd(adUnitId)
                    }
                }
            })
            ad.play()
        }
    }

    /**
     * Throws rather than returning null, so no ad object is built without an Activity.
     */
    private fun requireActivity(): Activity {
        return activity ?: throw IllegalArgumentException("It is necessary to call setActivity()")
    }

    /**
     * Stubs out the playback callbacks so the load listener only has to implement the two prepare
     * methods.
     */
    private abstract class PrepareListenerAdapter : AdfurikunMovieRewardListener {
        override fun onAdClose(data: MovieRewardData, isRewarded: Boolean) { }
        override fun onFailedPlaying(data: MovieRewardData, error: AdfurikunMovieError?) { }
        override fun onFinishedPlaying(data: MovieRewardData) { }
        override fun onStartPlaying(data: MovieRewardData) { }
    }

    /**
     * Stubs out the prepare callbacks so the playback listener handles only starting, finishing,
     * failing and closing.
     */
    private abstract class MovieRewardListenerAdapter : AdfurikunMovieRewardListener {
        override fun onPrepareFailure(error: AdfurikunMovieError?) { }
        override fun onPrepareSuccess(isManualMode: Boolean) { }
    }

    companion object
}
