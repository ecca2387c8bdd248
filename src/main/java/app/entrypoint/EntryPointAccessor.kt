/*
 * Fetches a Hilt entry point of the given type from the application component reached through the
 * context's application.
 */
package app.entrypoint

import android.content.Context
import dagger.hilt.android.internal.Contexts
import dagger.hilt.EntryPoints

object EntryPointAccessor {
  @JvmStatic
  fun <T> getEntryPoint(
    context: Context,
    entryPoint: Class<T>
  ): T {
    val applicationComponent = Contexts.getApplication(context.applicationContext)
    return EntryPoints.get(applicationComponent, entryPoint)
  }
}
