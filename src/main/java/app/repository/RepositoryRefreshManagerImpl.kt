package app.repository

import analytics.AppLogger
import app.util3.UserHelper
import jp.obtarel.showroom.common.event.LocaleChangeEvent
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Refresh Manager implementation.
 *
 * Marks the repositories for refresh when the locale changes and reloads them on [resume].
 * Reloads user related data on login events.
 */
class RepositoryRefreshManagerImpl(
    private val coroutineScope: CoroutineScope,
    private val userHelper: UserHelper,
    private val localeChangeEvent: LocaleChangeEvent,
    private val serviceSettingRepository: ServiceSettingRepository,
    private val navigationMenuRepository: NavigationRepository,
    private val missionRepository: MissionRepository,
) : Resumable {
    /** flag is set to `true` if the repositories need to be refreshed */
    private var needsRefresh: Boolean = false

    /** a flag to keep track of [cancel]. */
    private var started: Boolean = false

    private val resumeHandler: CoroutineExceptionHandler
    private val startHandler: CoroutineExceptionHandler

    init {
        // Failures in a resume reload are only logged. needsRefresh is already false by then, so
        // the reload is not retried until another locale change marks it again.
        resumeHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLogger.logError(exception)
            }
        }

        // An exception from either collector below cancels the whole start job and reaches this
        // handler. Both listeners are then relaunched together.
        startHandler = object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                AppLogger.logError(exception)

                // restart listening after a failure
                if(synchronized(this@RepositoryRefreshManagerImpl) { started }) {
                    // started must be cleared first, or cancel would return early and
                    // nothing would restart.
                    synchronized(this@RepositoryRefreshManagerImpl) { started  = false }
                    cancel()
                }
            }
        }
    }

    /** mutex for updating the `needsRefresh` flag */
    private val mutex = Mutex()
    /**
     * Starts listening for locale changes and login events, once.
     */
    override fun cancel() {
        // already started
        if(synchronized(this@RepositoryRefreshManagerImpl) { started }) return

        // started is set before launching, so later calls return without starting a second pair of
        // collectors.
        synchronized(this@RepositoryRefreshManagerImpl) { started = true }

        coroutineScope.launch(startHandler) {
            // locale is changed, mark the data for refresh
            launch {
                localeChangeEvent.localeChanged().collect {
                    // needsRefresh is only marked here. resume clears it and does the reload.
                    mutex.withLock {
                        needsRefresh = true
                    }
                }
            }

            launch {
                userHelper.loginEvents.collect {
                    // refresh metadata
                    navigationMenuRepository.load(refresh = true)
                    missionRepository.refreshMissions()

                    if (userHelper.hasLoginSession()) {
                        userHelper.loadAccount()
                    }
                }
            }
        }
    }

    override fun resume() {
        coroutineScope.launch(resumeHandler) {
            // nothing to do unless the repositories were marked for refresh
            // The flag is cleared before the loads start, so a locale change during them marks
            // data again for the next resume.
            val marked = mutex.withLock {
                val wasMarked = needsRefresh
                needsRefresh = false
                wasMarked
            }
            if (!marked) {
                return@launch
            }

            serviceSettingRepository.load(refresh = true)
            navigationMenuRepository.load(refresh = true)

            // The account is only reloaded when a login session exists.
            if (userHelper.hasLoginSession()) {
                userHelper.loadAccount()
            }
        }
    }
}
