/*
 * Connects the Five SDK to this worker's lifecycle for native and rectangle ads. initWorker reads
 * app_id and slot_id from metaData, calls FiveAd.initialize only when the SDK reports it is not
 * yet initialized, and records the adapter state before and after that step. loadAd then posts a
 * block to the main thread that creates a FiveAdNative for the slot, attaches two listeners built
 * on first use, and starts an asynchronous load. The load listener turns a loaded ad into a native
 * or rectangle ad info, while the view listener forwards click, start, finish and impression
 * events. initWorker must store slotId before loadAd does anything, and destroy drops the ad and
 * both listeners.
 */
package jp.tjkapp.adfurikunsdk.moviereward

import android.os.Bundle
import android.view.View
import com.five_corp.ad.CreativeType
import com.five_corp.ad.FiveAd
import com.five_corp.ad.FiveAdConfig
import com.five_corp.ad.FiveAdErrorCode
import com.five_corp.ad.FiveAdFormat
import com.five_corp.ad.FiveAdInterface
import com.five_corp.ad.FiveAdLoadListener
import com.five_corp.ad.FiveAdNative
import com.five_corp.ad.FiveAdState
import com.five_corp.ad.FiveAdViewEventListener
import java.util.EnumSet

/**
 * adNetworkKey is returned as given by getAdNetworkKey and is passed into the FileUtil state
 * records, the ad infos and the load-fail reports this worker makes.
 */
class NativeAdWorker_FiveCustom(private val adNetworkKey: String): NativeAdWorker(){

    /**
     * Set only in initWorker; while it is null or blank, loadAd does nothing.
     */
    private var slotId:String? = null
    /**
     * Replaced on each posted load; isPrepared, the load-error check and FiveParts all read
     * whichever ad is current.
     */
    private var adNative: FiveAdNative? = null
    private var mLoadListener: FiveAdLoadListener? = null
    private var mViewEventListener: FiveAdViewEventListener? = null
    /**
     * True from the moment a load is posted until the posted block runs or posting fails, so
     * repeated loadAd calls before the main thread runs queue only one load; volatile so the reset
     * made on the main thread is seen by callers on other threads.
     */
    @Volatile
    private var mIsLoadPosted = false

    override fun getAdNetworkKey(): String = adNetworkKey

    override fun getAdNetworkName(): String = "FiveCustom"

    override fun isProvideTestMode(): Boolean = true

    /**
     * Needs both this worker's flag, set only at the end of a successful initWorker, and the SDK's
     * global state, since initWorker skips FiveAd.initialize when the SDK is already up.
     */
    override fun isSdkReady(): Boolean = mIsSdkInitialized && FiveAd.isInitialized()

    override fun isCheckParams(options: Bundle?): Boolean {
        return AdNetworkSetting.isCheckParams(options, AdfurikunAdNetwork.AdNetwork.FIVE)
    }

    override fun initWorker() {
        LogUtil.d("adfurikun", "${logTag()}: init")
        AdfurikunSdk.getAppContext()?.let { context ->
            // IDを取得
            val appId  = metaData()?.getString("app_id") ?: run {
                val message = "${logTag()}: init is failed. app_id is empty"
                LogUtil.e("adfurikun", message)
                notifyInitFail(message)
                null
            }
            appId?.let { app_id->
                slotId  = metaData()?.getString("slot_id")
                // A blank slot_id also fails init; mIsSdkInitialized is then never set, so
                // isSdkReady stays false.
                if (slotId.isNullOrBlank()) {
                    val message = "${logTag()}: init is failed. slot_id is empty"
                    LogUtil.e("adfurikun", message)
                    notifyInitFail(message)
                } else {

                    FileUtil.saveAdnwState(
                        adnwId(),
                        adNetworkKey,
                        FileUtil.AdnwState.INITIALIZING
                    )
                    // When the SDK is already initialized, the existing config stays in effect and
                    // this worker's app_id, formats and test setting are not applied.
                    if(!FiveAd.isInitialized()){
                        val fiveAdConfig = FiveAdConfig(app_id)
                        val formats =  EnumSet.of(
                            FiveAdFormat.VIDEO_REWARD, FiveAdFormat.W320_H180, FiveAdFormat.CUSTOM_LAYOUT
                        )
                        fiveAdConfig.formats = formats
                        // Runs before FiveAd.initialize so the config carries the test-mode
                        // setting when it is handed to the SDK.
                        AdNetworkSetting.setFive(fiveAdConfig, mIsTestMode)
                        FiveAd.initialize(context, fiveAdConfig)
                    }
                    mIsSdkInitialized = true
                    mSdkVersion = FiveAd.getSingleton().getVersion().toString()
                    LogUtil.d("adfurikun", "${logTag()}: >>>>>> sdk_version:${mSdkVersion}")
                    FileUtil.saveAdnwState(
                        adnwId(),
                        adNetworkKey,
                        FileUtil.AdnwState.NOTHING
                    )
                }
            }
            // Read on every init, whether or not the ids above were valid.
            packageName = metaData()?.getString("package_name")
        }
    }

    // Created on first use and kept until destroy()
    private val loadListener : FiveAdLoadListener
        get() {
            if (mLoadListener == null) {
                mLoadListener = object : FiveAdLoadListener {
                    // The local slotId is the one reported by the loaded ad and shadows the field.
                    // isNativeAd picks the wrapper: a native info tagged with the creative's media
                    // type, or a rectangle info; both wrap FiveParts around the current adNative.
                    override fun onFiveAdLoad(fiveAdInterface : FiveAdInterface ) {
                        val slotId = fiveAdInterface.getSlotId()
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdLoadListener.onFiveAdLoad slotId:$slotId")
                        if(isNativeAd()) {
                            val adInfo = AdfurikunNativeAdInfo(
                                this@NativeAdWorker_FiveCustom, adNetworkKey, slotId,
                                FiveParts(this@NativeAdWorker_FiveCustom, null, adNative)
                            )
                            val creativeType = fiveAdInterface.getCreativeType()
                            // MOVIE maps to Movie, IMAGE to Image, and any other creative type to
                            // Unknown.
                            if (creativeType == CreativeType.MOVIE) {
                                adInfo.mediaTypeStatus = "Movie"
                            } else if (creativeType == CreativeType.IMAGE) {
                                adInfo.mediaTypeStatus = "Image"
                            } else {
                                adInfo.mediaTypeStatus = "Unknown"
                            }
                            notifyLoadSuccess(adInfo)
                        }else{
                            val adInfo = AdfurikunRectangleAdInfo(
                                    this@NativeAdWorker_FiveCustom, adNetworkKey, slotId,
                                    FiveParts(this@NativeAdWorker_FiveCustom, null, adNative)
                            )
                            notifyLoadSuccess(adInfo)
                        }
                    }

                    override fun onFiveAdLoadError(fiveAdInterface : FiveAdInterface, errorCode : FiveAdErrorCode) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdLoadListener.onFiveAdLoadError slotId:${fiveAdInterface.getSlotId()}, errorCode: ${errorCode.value}")
                        // A load error is reported only if the current ad has not reached LOADED,
                        // so an error that arrives after the ad has loaded produces no failure
                        // notice.
                        if (adNative?.getState() != FiveAdState.LOADED) {
                            sendLoadFail(adNetworkKey, errorCode.value)
                            notifyLoadFail(AdNetworkError(adNetworkKey, errorCode.value))
                        }
                    }
                }
            }
            return mLoadListener as FiveAdLoadListener
        }

    // Created on first use and kept until destroy()
    private val viewEventListener : FiveAdViewEventListener
        get() {
            if (mViewEventListener == null) {
                mViewEventListener = object : FiveAdViewEventListener {
                    // View errors are sent as load failures with the SDK error code, but no
                    // notifyLoadFail is raised for them.
                    override fun onFiveAdViewError(fiveAdInterface : FiveAdInterface, errorCode : FiveAdErrorCode) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdViewError slotId:${fiveAdInterface.getSlotId()}, errorCode:${errorCode.value}")
                        sendLoadFail(adNetworkKey, errorCode.value)
                    }

                    override fun onFiveAdClick(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdClick")
                        notifyClick()
                    }

                    override fun onFiveAdViewThrough(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdViewThrough")
                        // While isSkipped is set, neither the finish notice here nor the start
                        // notice below is sent; a finish is always reported as true.
                        if (!isSkipped) {
                            notifyMovieFinish(true)
                        }
                    }

                    override fun onFiveAdImpression(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdImpression")
                        // An impression only starts the viewability check here.
                        createViewableChecker()
                    }

                    override fun onFiveAdReplay(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdReplay")
                        // A replay only sets the flag; no notice is sent.
                        isReplayed = true
                    }

                    // Close, stall, pause, resume and recover are only logged.
                    override fun onFiveAdClose(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdClose")
                    }

                    override fun onFiveAdStart(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdStart: slotId:${fiveAdInterface.getSlotId()}")
                        if (!isSkipped) {
                            notifyMovieStart()
                        }
                    }

                    override fun onFiveAdStall(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdStall")
                    }

                    override fun onFiveAdPause(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdPause")
                    }

                    override fun onFiveAdResume(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdResume")
                    }

                    override fun onFiveAdRecover(fiveAdInterface : FiveAdInterface) {
                        LogUtil.d("adfurikun", "${logTag()}: FiveAdViewEventListener.onFiveAdRecover")
                    }
                }
            }
            return mViewEventListener as FiveAdViewEventListener
        }

    override fun loadAd() {
        // With no ad yet, the state counts as NOT_LOADED. A new load is posted only when none is
        // pending and the current ad is neither LOADING nor LOADED.
        if (!slotId.isNullOrBlank()) {
            val state = adNative?.getState() ?: FiveAdState.NOT_LOADED
            if (!mIsLoadPosted && state != FiveAdState.LOADING && state != FiveAdState.LOADED) {
                mIsLoadPosted = true
                try {
                    val posted = AdfurikunSdk.getMainThreadHandler()?.post {
                        // Cleared first, so the flag is reset even if a later step in this block
                        // throws.
                        mIsLoadPosted = false
                        AdfurikunSdk.getAppContext()?.let { context ->
                            val adNative = FiveAdNative(context, slotId)
                            // The field is replaced before the listeners are attached, so the load
                            // callback's FiveParts and state check see this ad rather than an
                            // earlier one.
                            this@NativeAdWorker_FiveCustom.adNative = adNative
                            super.loadAd()
                            adNative.setLoadListener(loadListener)
                            adNative.setViewEventListener(viewEventListener)
                            adNative.loadAdAsync()
                        }
                    }
                    // post yields null when there is no handler and false when the message cannot
                    // be queued; in both cases nothing would clear the flag, so it is cleared
                    // here.
                    if (posted != true) {
                        mIsLoadPosted = false
                    }
                } catch (e: Exception) {
                    // Same reset if posting throws, so a later loadAd can try again.
                    mIsLoadPosted = false
                }
            }
        }
    }

    override fun changeAdSize(width: Int, height: Int) {
        //変更されても挙動はなにも変わらない
    }

    /**
     * No view is returned; the loaded ad is handed out through the FiveParts built in the load
     * callback.
     */
    override fun getNativeAdView(): View? {
        return null
    }

    override fun play() {
    }

    /**
     * True only while the current FiveAdNative reports LOADED; false before any load and after
     * destroy.
     */
    override fun isPrepared(): Boolean {
        val check = adNative?.getState() == FiveAdState.LOADED
        LogUtil.d("adfurikun", "${logTag()}: try isPrepared: $check")
        return check
    }

    /**
     * Clearing both listeners makes the getters build new ones on the next load; a block already
     * queued by loadAd is not cancelled and still runs afterward.
     */
    override fun destroy() {
        super.destroy()
        adNative = null

        mLoadListener = null
        mViewEventListener = null
    }
}
