/*
 * Shares a single empty StackTraceElement array, exposed to Java as statics.
 */
package app.stacktrace

object StackTraceHolder {
    @JvmField
    val emptyStackTrace = emptyArray<StackTraceElement>()

    @JvmStatic
    fun getStackTrace(): Array<StackTraceElement> {
        return emptyStackTrace
    }
}
