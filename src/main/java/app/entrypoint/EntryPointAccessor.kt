package app.entrypoint

import android.content.Context

object EntryPointAccessor {
  @JvmStatic
  fun <T> getEntryPoint(
    context: Context,
    entryPoint: Class<T>
  ): T {
    // Passes the application context, never the given activity or service context.
    val applicationComponent = bq.a_2.a(context.applicationContext)
    return xp.a_2.a(applicationComponent, entryPoint)
  }
}
