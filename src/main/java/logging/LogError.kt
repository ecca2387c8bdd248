package logging

import analytics.AppLogger

/** Reports a throwable through AppLogger.logError, called as logError(e). */
fun logError(throwable: Throwable?) = AppLogger.logError(throwable)

/** The same, called on the throwable: e.logError(). */
@JvmName("logThrowable")
fun Throwable?.logError() = AppLogger.logError(this)

/** A formatted message through AppLogger.logFormatted, called as logFormatted(format, args). */
fun logFormatted(format: String, vararg args: Any) = AppLogger.logFormatted(format, *args)
