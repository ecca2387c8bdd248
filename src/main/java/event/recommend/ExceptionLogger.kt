/*
 * Catches uncaught exceptions from any coroutine whose context includes this handler and passes
 * each one to AppLogger.logError.
 */
package event.recommend

import analytics.AppLogger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ExceptionLogger : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.logError(exception)
    }
}
