// Stand-in for the Adfurikun SDK's mediator state (the SDK core is not in the project): the ad info, the workers and the RTB cache of one ad slot; nothing here starts a network.
package jp.tjkapp.adfurikunsdk.moviereward

class BaseMediatorCommon(var mGetInfo: GetInfo? = null) {
    enum class RefreshReason { RTB_LOAD_FAILED, AD_EXPIRED, NO_FILL }

    class RtbCache(val hint: String?, val adNetworkKey: String, val timestamp: Long, val expireAt: Int)

    @get:JvmName("mWorkerListValue")
    var mWorkerList: MutableList<AdNetworkWorkerCommon>? = ArrayList()

    @get:JvmName("mPlayableListValue")
    var mPlayableList: MutableList<AdNetworkWorkerCommon>? = ArrayList()

    val mHandler: android.os.Handler? get() = AdfurikunSdk.getMainThreadHandler()

    val refreshReasons = LinkedHashSet<RefreshReason>()
    val rtbCaches = HashMap<String, RtbCache>()

    /** The newest RTB content held, if any. */
    @get:JvmName("rtbCacheValue")
    val RTBCache: RtbCache? get() = rtbCaches.values.maxByOrNull { it.timestamp }

    fun getRTBCache(): RtbCache? = RTBCache

    /** The last waterfall impression, handed to the RTB request as a hint. */
    var weightedWFImpression: WFImpression? = null

    class WFImpression(val hint: String?, val adnetworkKey: String, val timestamp: Long)

    fun clearRTBCache() {
        rtbCaches.clear()
    }

    fun getMWorkerList(): MutableList<AdNetworkWorkerCommon>? = mWorkerList
    fun getMPlayableList(): MutableList<AdNetworkWorkerCommon>? = mPlayableList

    fun addRefreshReason(reason: RefreshReason) {
        refreshReasons.add(reason)
    }

    /** Keeps the newest RTB content of a network; onExpired runs when the content's time is up. */
    fun updateRTBCache(hint: String?, adNetworkKey: String, updatedTime: Long, expireAt: Int, onExpired: () -> Unit) {
        rtbCaches[adNetworkKey] = RtbCache(hint, adNetworkKey, updatedTime, expireAt)
        if (expireAt > 0) {
            val delay = expireAt * 1000L - System.currentTimeMillis()
            AdfurikunSdk.getMainThreadHandler()?.postDelayed({
                if (rtbCaches[adNetworkKey]?.timestamp == updatedTime) {
                    rtbCaches.remove(adNetworkKey)
                    onExpired()
                }
            }, maxOf(delay, 0L))
        }
    }
}
