/*
 * Coordinates one-time asynchronous SDK initialization across many callers. startInitialization
 * decides under the base class lock whether to report success at once, queue the listener behind a
 * run already in progress, or start a new run. Only the caller that moves the state to
 * INITIALIZING calls doInitialize. Its completion callback, or an exception thrown from
 * doInitialize, sets the final state and notifies all queued listeners in one batch. FileUtil
 * records INITIALIZING before the run and NOTHING after it, keyed by appId and adnwKey.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.async

import kotlin.concurrent.withLock

import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.initializer.AdNetworkInitializerBase

/**
 * 非同期 AdNetwork Initializer の基底クラス
 *
 * 初期化中に重複して呼ばれてもサブクラスの doInitialize() は1回だけ呼ばれ、
 * 完了時に待機中の全リスナーへ通知する。
 */
abstract class AdNetworkInitializerAsync : AdNetworkInitializerBase() {

    /**
     * Listeners waiting for the current run; only touched under lock and emptied each time results
     * are delivered.
     */
    private val pendingListeners = mutableListOf<AdNetworkInitializedListener>()

    /**
     * 初期化を開始する。
     * 初期化済みなら待機中の全リスナーへ即座に通知し、初期化中ならリスナーを待ち行列に追加する。
     */
    fun startInitialization(
        appId: String,
        adnwKey: String,
        listener: AdNetworkInitializedListener? = null,
        beforeInit: (() -> Unit)? = null
    ) {
        var shouldStartInit = false
        var shouldCompleteNow = false

        lock.withLock {
            if (isInitialized()) {
                // isInitialized may report true while initState does not, for example when a
                // subclass asks the SDK itself, so the state is brought in line here.
                initState = AdNetworkInitializerBase.InitState.INITIALIZED
                LogUtil.d("adfurikun", "${javaClass.simpleName}: already initialized.")
                listener?.let { pendingListeners.add(it) }
                shouldCompleteNow = true
            } else {
                listener?.let { pendingListeners.add(it) }

                if (initState == AdNetworkInitializerBase.InitState.INITIALIZING) {
                    LogUtil.d("adfurikun", "${javaClass.simpleName}: initialization in progress, listener queued.")
                } else {
                    initState = AdNetworkInitializerBase.InitState.INITIALIZING
                    // beforeInit runs under the lock and only for the starting caller, so the
                    // parameters it sets are in place before doInitialize reads them; values
                    // passed by later callers are ignored.
                    beforeInit?.invoke()
                    shouldStartInit = true
                }
            }
        }

        if (shouldCompleteNow) {
            // The list is copied and cleared under the lock and the listeners are called outside
            // it, so a slow listener does not block other callers.
            lock.withLock {
                val listeners = pendingListeners.toList()
                pendingListeners.clear()
                listeners
            }.forEach { it.onInitialized(true, 0, null) }
            return
        }

        if (!shouldStartInit) {
            return
        }

        FileUtil.saveAdnwState(appId, adnwKey, FileUtil.AdnwState.INITIALIZING)
        LogUtil.d("adfurikun", "${javaClass.simpleName}: starting initialization.")
        try {
            // Example: caller A starts a run, then caller B arrives while the state is
            // INITIALIZING and is only queued; this callback then notifies both A and B once with
            // the same result.
            doInitialize { success, errorCode, errorMessage ->
                FileUtil.saveAdnwState(appId, adnwKey, FileUtil.AdnwState.NOTHING)
                lock.withLock {
                    initState = if (success) AdNetworkInitializerBase.InitState.INITIALIZED else AdNetworkInitializerBase.InitState.NOT_INITIALIZED
                    val listeners = pendingListeners.toList()
                    pendingListeners.clear()
                    listeners
                }.forEach { it.onInitialized(success, errorCode, errorMessage) }
            }
        } catch (e: Exception) {
            LogUtil.e("adfurikun", "${javaClass.simpleName}: doInitialize threw an exception. ${e.message}")
            // On an exception the state returns to NOT_INITIALIZED, so a later startInitialization
            // call starts a fresh run.
            FileUtil.saveAdnwState(appId, adnwKey, FileUtil.AdnwState.NOTHING)
            lock.withLock {
                initState = AdNetworkInitializerBase.InitState.NOT_INITIALIZED
                val listeners = pendingListeners.toList()
                pendingListeners.clear()
                listeners
            }.forEach { it.onInitialized(false, 0, e.message) }
        }
    }

    /**
     * 完了時に [onComplete] に以下を渡すこと:
     * - success: true=成功, false=失敗
     * - errorCode: エラーコード
     * - errorMessage: エラーメッセージ（null=なし）
     */
    protected abstract fun doInitialize(onComplete: (success: Boolean, errorCode: Int, errorMessage: String?) -> Unit)
}
