/*
 * Callback for when an ad network SDK finishes initializing, successfully or not.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

/**
 * AdNetwork SDK の初期化完了通知を受け取るリスナー
 */
interface AdNetworkInitializedListener {
    fun onInitialized(success: Boolean, errorCode: Int, errorMessage: String?)
}
