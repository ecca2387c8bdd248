/*
 * Builds a scope whose SupervisorJob keeps one failed child coroutine from cancelling its siblings
 * or the scope.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

object CoroutineScopeModule {

    fun provideCoroutineScope(
        defaultDispatcher: CoroutineDispatcher,
    ): CoroutineScope {
        return CoroutineScope(SupervisorJob() + defaultDispatcher)
    }
}
