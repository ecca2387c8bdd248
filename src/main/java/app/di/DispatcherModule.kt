/*
 * Returns the shared IO and Default coroutine dispatchers, one per function, the same object on
 * every call.
 */
package app.di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object DispatcherModule {

    fun provideIoDispatcher(): CoroutineDispatcher {
        return Dispatchers.IO
    }

    fun provideDefaultDispatcher(): CoroutineDispatcher {
        return Dispatchers.Default
    }
}
