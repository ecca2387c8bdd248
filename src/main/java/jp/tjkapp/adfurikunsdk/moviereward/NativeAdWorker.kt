// Stand-in for the Adfurikun SDK's native ad worker lookup (the SDK core is not in the project): finds the worker class of a network key.
package jp.tjkapp.adfurikunsdk.moviereward

abstract class NativeAdWorker {
    companion object {
        fun getEnableNativeAdWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String =
            AdNetworkWorkerCommon.workerClassName("NativeAdWorker", adNetworkKey, isLibraryEnableCheck)
    }
}
