// Stand-in for the Adfurikun SDK's banner worker lookup (the SDK core is not in the project): finds the worker class of a network key.
package jp.tjkapp.adfurikunsdk.moviereward

abstract class BannerWorker {
    companion object {
        fun getEnableBannerWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String =
            AdNetworkWorkerCommon.workerClassName("BannerWorker", adNetworkKey, isLibraryEnableCheck)
    }
}
