/*
 * Tracks whether the first login has been completed. The persisted flag in SignUpPref is cached in
 * memory, and a Mutex guards both the cache and the write, so callers on any dispatcher see one
 * consistent value. migrate runs a one-time pass that treats an app that had already launched as
 * having completed first login.
 */
package app.util3

import jp.obtarel.showroom.pref.Pref
import jp.obtarel.showroom.pref.SignUpPref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 初回のログイン完了状態
 */
class FirstLoginState(
    private val signUpPref: SignUpPref,
    private val pref: Pref,
    private val ioDispatcher: CoroutineDispatcher,
) {
    private val mutex = Mutex()
    /**
     * A null value means the preference has not been read yet. Once it is set, it is never reset
     * to null.
     */
    private var cachedCompleted: Boolean? = null

    /**
     * 初回のログインを完了した状態にする
     */
    suspend fun markCompleted() {
        mutex.withLock {
            // The cache is updated before the disk write. Because this happens under the lock, a
            // concurrent reader waits and then sees true.
            cachedCompleted = true
            withContext(ioDispatcher) {
                signUpPref.isCompletedFirstLogin().put(true)
            }
        }
    }

    /**
     * 初回のログインを完了したかどうかを取得する
     */
    suspend fun isCompletedFirstLogin(): Boolean = withContext(ioDispatcher) {
        // The lock is taken on the IO dispatcher, so a first-time pref read happens off the
        // caller's thread.
        mutex.withLock {
            if (cachedCompleted == null) {
                cachedCompleted = signUpPref.isCompletedFirstLogin().get()
            }
            cachedCompleted!!
        }
    }

    /**
     * migrate出来るならmigrateする
     */
    suspend fun migrate() = withContext<Unit>(ioDispatcher) {
        if (signUpPref.migratedFirstLoginFlag().get()) return@withContext
        // The migrated flag is written before hasLaunched is checked, so the pass runs at most
        // once, even if hasLaunched is false.
        signUpPref.migratedFirstLoginFlag().put(true)
        if (pref.hasLaunched().get()) {
            // migrate実行
            markCompleted()
        }
    }
}
