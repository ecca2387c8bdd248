/*
 * Provides blocking, once-only initialization for ad networks whose setup finishes in a single
 * call. startInitialization checks and updates the shared init state under the base class lock,
 * runs runInitialization outside the lock, and then publishes the result and wakes any waiting
 * threads through a condition on that same lock. While the run is in progress, FileUtil records
 * the network as INITIALIZING, and the record is reset to NOTHING afterwards.
 */
package jp.tjkapp.adfurikunsdk.moviereward.initializer.sync

import kotlin.concurrent.withLock

import jp.tjkapp.adfurikunsdk.moviereward.FileUtil
import jp.tjkapp.adfurikunsdk.moviereward.LogUtil
import jp.tjkapp.adfurikunsdk.moviereward.initializer.AdNetworkInitializerBase

internal abstract class AdNetworkInitializerSync: AdNetworkInitializerBase() {
    /**
     * The condition is created from the base lock, so await and signalAll must both be called
     * while holding getLock(), as they are below.
     */
    private val initializedCondition = getLock().newCondition()

    /**
     * “まだ初期化していなければ” SDKごとの初期化ロジックを実行するテンプレートメソッド。
     * 初期化プロセス実行中は、同期対象を編集するためブロッキングする
     * @param listener 初期化開始前に呼ばれる処理
     */
    fun startInitialization(appId: String, adnwKey: String, listener: (() -> Unit)? = null): Boolean {
        // 排他制御でブロッキング
        getLock().withLock {
            // 初期化済みであれば何もしない
            if (isInitialized()) {
                // Keeps the stored state in step when a subclass reports readiness from its own
                // data, as FiveInitializer does with adConfig.
                setInitState(InitState.INITIALIZED)
                LogUtil.d("adfurikun", "${this.javaClass.simpleName}: already initialized.")
                return true
            }

            // 初期化処理中であれば終了まで待機
            if (getInitState() == InitState.INITIALIZING) {
                LogUtil.d("adfurikun", "${this.javaClass.simpleName}: initialization in progress, waiting...")
                try {
                    // The loop re-checks after each wakeup, so a spurious wakeup cannot end the
                    // wait while another thread is still initializing.
                    while (getInitState() == InitState.INITIALIZING) {
                        initializedCondition.await()
                    }
                } catch (_: InterruptedException) {
                    Thread.currentThread().interrupt()
                    LogUtil.e("adfurikun", "${this.javaClass.simpleName}: interrupted while waiting for initialization.")
                    return false
                }
                // A waiter returns the other thread's result: false if that run failed.
                return getInitState() == InitState.INITIALIZED
            }

            // 初期化中状態にしてリスナーを実行
            setInitState(InitState.INITIALIZING)
            // The listener runs under the lock after INITIALIZING is set, so fields it assigns are
            // not changed by a concurrent caller before runInitialization reads them.
            listener?.invoke()
        }

        // 初期化中としてFileUtilに保存
        FileUtil.saveAdnwState(appId, adnwKey, FileUtil.AdnwState.INITIALIZING)
        LogUtil.d("adfurikun", "${this.javaClass.simpleName}: starting initialization.")

        var result = false
        try {
            // runInitialization runs outside the lock, so other callers can reach the INITIALIZING
            // check and wait instead of blocking on the lock.
            result = runInitialization()
        } catch (ex: Exception) {
            LogUtil.e("adfurikun", "${this.javaClass.simpleName}: initialization threw an exception. ${ex.message}")
        } finally {
            // The finally block runs even when runInitialization throws, so the file record is
            // reset and waiters are released in every case.
            FileUtil.saveAdnwState(appId, adnwKey, FileUtil.AdnwState.NOTHING)
            getLock().withLock {
                // A thrown exception leaves result false, which gives NOT_INITIALIZED and allows a
                // later retry.
                setInitState(if (result) InitState.INITIALIZED else InitState.NOT_INITIALIZED)
                initializedCondition.signalAll()
            }
        }
        if (result) {
            LogUtil.d("adfurikun", "${this.javaClass.simpleName}: initialization completed.")
        } else {
            LogUtil.e("adfurikun", "${this.javaClass.simpleName}: initialization failed.")
        }
        return result
    }

    /**
     * 各Initializerクラス内で呼び出す、同期・初期化の実処理を行う。
     * ここでは isInitialized() などの判定は既に済んでいる前提で動く。
     */
    abstract fun runInitialization(): Boolean
}
