package analytics

/** Reports this throwable through AppLogger.logError. */
fun Throwable?.logError() = AppLogger.logError(this)
