// Stand-in for the Adfurikun SDK's rectangle worker lookup (the SDK core is not in the project): finds the worker class of a network key.
package jp.tjkapp.adfurikunsdk.moviereward

class RectangleWorker {
    companion object {
        fun getEnableRectangleWorkerName(adNetworkKey: String, isLibraryEnableCheck: Boolean = true): String =
            AdNetworkWorkerCommon.workerClassName("RectangleWorker", adNetworkKey, isLibraryEnableCheck)
    }
}
