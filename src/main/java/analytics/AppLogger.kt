/*
 * Central logging object. init sets up the crash reporter, the Puree log pipeline and the Adjust
 * tracker, and stores the application context for Firebase calls. Structured BaseLog records go to
 * PureeLogger through sendLog, and Adjust events go through sendAnalyticsEvent and sendPurchase.
 * The error helpers print to logcat only when isLoggingEnabled is true, but they record to
 * CrashReporter either way. init must run before setUserGroup or logScreenView, because both read
 * the stored context. sendLog and the Adjust senders catch failures and pass them to logError
 * instead of throwing.
 */
package analytics

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import app.analytics.AdjustTracker
import app.util3.AndroidUtils
import analytics2.PureeLogger
import crash.CrashReporter
import com.google.firebase.analytics.FirebaseAnalytics
import jp.obtarel.showroom.common.logger.applog.log.BaseLog
import jp.obtarel.showroom.common.logger.applog.log.FollowLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewEndLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewStartLog
import jp.obtarel.showroom.common.logger.applog.log.LoginDoneLog
import jp.obtarel.showroom.common.logger.applog.log.RegDoneLog
import jp.obtarel.showroom.common.logger.applog.log.SendCommentLog
import jp.obtarel.showroom.common.logger.applog.log.SendGiftLog
import jp.obtarel.showroom.common.logger.applog.log.UnfollowLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog
import org.json.JSONException
import java.util.Locale

object AppLogger {
    /**
     * Holds the application context rather than the caller's, so a passed Activity is not kept
     * alive by this singleton.
     */
    private var appContext: Context? = null

    @JvmStatic
    fun init(context: Context) {
        appContext = context.applicationContext

        CrashReporter.setBuildInfoKey()
        PureeLogger.init(context)
        AdjustTracker.initialize(context)
    }

    @JvmStatic
    fun resetSession() {
        PureeLogger.shutdown()
    }

    fun setUserGroup(userId: String?) {
        // A null or empty id becomes "-1". The crash reporter gets the full id, while Firebase's
        // user_group gets only the last two characters: "12345" gives "45", and "-1" stays "-1".
        val groupUserId = if (userId.isNullOrEmpty()) "-1" else userId
        // Only JSONException is caught here; it is reported through logError and the Firebase step
        // still runs.
        try {
            CrashReporter.setUserId(groupUserId)
        } catch (e: JSONException) {
            logError(e)
        }

        // getAppContext throws IllegalStateException if init has not been called yet.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext())
        firebaseAnalytics.setUserProperty("user_group", groupUserId.takeLast(2))
    }

    @JvmStatic
    fun sendLog(log: BaseLog) {
        // An exception from the log pipeline is reported through logError instead of reaching the
        // caller.
        try {
            PureeLogger.log(log)
        } catch (e: Exception) {
            logError(e)
        }
    }

    @JvmStatic
    fun logScreenView(screenName: String?) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext())
        val bundle = Bundle()
        bundle.putString("activity_name", screenName)
        firebaseAnalytics.logEvent("view_activity", bundle)
    }

    //region logging logic
    @JvmStatic
    fun logError(throwable: Throwable?) {
        // The console print needs logging enabled and a non-null throwable, but the throwable is
        // passed to the crash reporter on every call.
        if (isLoggingEnabled() && throwable != null) {
            Log.e("LIVEAPP", "(e)Log exception " + describeThrowable(null, throwable), throwable)
        }

        CrashReporter.recordException(throwable)
    }

    @JvmStatic
    fun logError(message: String) {
        // A plain message is routed through logObjectWithMessage, so it is recorded as an
        // exception built from the text and the caller location.
        logObject(message)
    }

    @JvmStatic
    fun logException(message: String?, throwable: Throwable?) {
        // A non-empty message is appended as " : message"; a null or empty one adds nothing.
        val formattedMsg = if (TextUtils.isEmpty(message)) "" else " : $message"

        if (isLoggingEnabled() && throwable != null) {
            Log.e(
                    "LIVEAPP",
                    "(e)Log exception " + describeThrowable(formattedMsg, throwable),
                    throwable
            )
        }

        // Always records an exception. With a throwable, it wraps that throwable's description;
        // without one, the text is the caller location plus the message.
        CrashReporter.recordException(
                Exception("Log exception " +
                        (if (throwable != null) describeThrowable(formattedMsg, throwable) else "${callerLocation()}$formattedMsg"), throwable)
        )
    }

    @JvmStatic
    fun logFormatted(format: String, vararg args: Any ) {
        // Unlike logVerbose and logInfo, this also records an exception in the crash reporter even
        // when console logging is off.
        if (isLoggingEnabled()) {
            printError(formatMessage(format, args) + " " + callerLocation())
        }

        CrashReporter.recordException(
                Exception(formatMessage(format, args) + " " + callerLocation())
        )
    }

    @JvmStatic
    fun logObjectWithMessage(message: String?, obj: Any?) {
        val formattedMsg = if (TextUtils.isEmpty(message)) "" else " : $message"

        // A null object is not printed, but the crash report is still recorded, with "null" as the
        // object text.
        if (isLoggingEnabled() && obj != null) {
            printError("$obj ${callerLocation()}$formattedMsg")
        }

        CrashReporter.recordException(Exception("$obj ${callerLocation()}$formattedMsg"))
    }

    @JvmStatic
    fun logObject(obj: Any?) {
        logObjectWithMessage(null, obj)
    }

    @JvmOverloads
    @JvmStatic
    fun logStackTraceAt(obj: Any? = null, stackTraceOffset: Int = 1) {
        // Adds one to the offset for this extra frame and asks for a single frame. With the
        // defaults, printStack gets offset 2, stackTraceOf gets 3, and reading starts at index 6.
        printStack(obj, stackTraceOffset + 1, 1)
    }

    //region logger convenience methods
    @JvmStatic
    fun logVerbose(format: String, vararg args: Any) {
        val loggingEnabled = isLoggingEnabled()
        // Formats and prints only when logging is enabled; nothing from here goes to the crash
        // reporter.
        if (loggingEnabled) {
            printVerbose(formatMessage(format, args) + " " + callerLocation())
        }
    }

    @JvmStatic
    fun logInfo(format: String, vararg args: Any) {
        if (isLoggingEnabled()) {
            printInfo(formatMessage(format, args) + " " + callerLocation())
        }
    }

    @JvmStatic
    fun logInfoObject(obj: Any?) {
        // Null objects are skipped entirely.
        if (isLoggingEnabled() && obj != null) {
            printInfo("$obj ${callerLocation()}")
        }
    }

    /**
     * Breadcrumb is logged to the crash report; it is printed to the console only when logging is enabled.
     */
    @JvmStatic
    fun logBreadcrumb(message: String?) {
        CrashReporter.log(message)

        val formatted = "BREADCRUMB : $message"
        // Passed with no arguments, so formatMessage returns the text unchanged and a '%' in the
        // message is not read as a format specifier.
        logVerbose(formatted)
    }

    @JvmStatic
    fun isLoggingEnabled(): Boolean = false
//endregion

    //region analytics - use sendLog()
    @JvmStatic
    fun logLogin(userId: Int) {
        this.logLoginDone(userId, LoginDoneLog("", ""))
    }

    @JvmStatic
    fun logEnterRoom(roomId: Int, isOwner: Boolean) {
        logInfo("logging : enter room ($roomId, $isOwner)")

        // Owners send a broadcast view log plus an Adjust event; other users only trigger the
        // Adjust room event with the room id.
        if (isOwner) {
            sendLog(ViewLog("in_the_room.broadcast", "room_id", roomId))
            sendAnalyticsEvent("j75gha")
        } else {
            AdjustTracker.trackRoomEvent(roomId)
        }
    }

    @JvmStatic
    fun logCommentSent(liveId: Int, roomId: Int, genreId: Int) {
        logInfo(
                "logging : comment ($liveId, $roomId, $genreId)"
        )
        this.sendLog(SendCommentLog("", liveId, roomId, genreId))
        sendAnalyticsEvent("igt7u4")
    }

    @JvmStatic
    fun logRegister(userId: Int) {
        this.logRegisterDone(userId, RegDoneLog("", ""))
    }

    @JvmStatic
    fun logRegisterDone(userId: Int, regDoneLog: RegDoneLog) {
        logInfo("logging : register")
        sendLog(regDoneLog)
        sendAnalyticsEvent("6w8849")
    }

    @JvmStatic
    fun logLoginDone(userId: Int, loginDoneLog: LoginDoneLog) {
        logInfo("logging : login")
        sendLog(loginDoneLog)
        sendAnalyticsEvent("kn7iqp")
    }

    @JvmStatic
    fun logFollow(pageId: String?, roomId: Int, follow: Boolean) {
        // Only a follow sends an Adjust event. Both branches replace a null pageId with an empty
        // string.
        if (follow) {
            logInfo("logging : follow")
            sendLog(FollowLog(pageId ?: "", roomId))
            sendAnalyticsEvent("bpnp23")
        } else {
            sendLog(UnfollowLog(pageId ?: "", roomId))
        }
    }

    @JvmStatic
    fun logGifting(
            liveId: Int,
            roomId: Int,
            genreId: Int,
            giftId: Int,
            num: Int,
            point: Int,
            isFree: Boolean
    ) {
        logInfo(
                "logging : gifting ($liveId, $roomId, $genreId, $giftId, $num, $point, $isFree)"
        )
        sendLog(SendGiftLog("", liveId, roomId, genreId, giftId, num, point))
        // The same SendGiftLog goes out for every gift, but free and paid gifts use different
        // Adjust event tokens.
        if (isFree) {
            sendAnalyticsEvent("omg9nm")
        } else {
            sendAnalyticsEvent("tbcogx")
        }
    }

    @JvmStatic
    fun logViewStart(liveId: Int, roomId: Int, genreId: Int, streamingUrlId: Int) {
        logInfo(
                "logging : view start ($liveId, $roomId, $genreId, $streamingUrlId)"
        )
        sendLog(LiveViewStartLog("", liveId, roomId, genreId, streamingUrlId))
        sendAnalyticsEvent("jnqspc")
    }

    @JvmStatic
    fun logViewEnd(liveId: Int, roomId: Int, genreId: Int, streamingUrlId: Int) {
        logInfo("logging : view end ($liveId, $roomId, $genreId, $streamingUrlId)")
        // Unlike logViewStart, no Adjust event is sent when viewing ends.
        sendLog(LiveViewEndLog("", liveId, roomId, genreId, streamingUrlId))
    }
    //endregion

    //region analytics - Adjust
    @JvmStatic
    fun logPurchaseShowGold(name: String?, price: Double, concurrencyCode: String?) {
        logInfo("logging : purchase Show Gold ($name, $price)")
        // Sends a purchase-completion view log first, then the Adjust revenue event with the price
        // and currency code.
        sendLog(ViewLog("vc.purchase_completion"))
        sendPurchase(name, price, concurrencyCode)
    }
//endregion

    //region private utility methods
    private fun formatMessage(format: String, params: Array<out Any?>): String {
        when {
            // With no arguments, the format is returned as is, so literal '%' characters survive.
            // Otherwise it is formatted with Locale.US, so number output does not follow the
            // device locale.
            params.isEmpty() -> return format
            else -> return String.format(Locale.US, format, *params)
        }
    }

    fun describeThrowable(msg: String?, throwable: Throwable): String {
        // Joins the throwable's message, its toString, the caller location and msg, then the full
        // stack trace after a "---" separator.
        return throwable.message +
                "\n$throwable, " +
                "${callerLocation()} $msg" +
                " \n---\n ${AndroidUtils.getStackTraceString(throwable)}"
    }

    private fun callerLocation(): String {
        val stackWalk = Thread.currentThread().stackTrace

        // Starts past the first two frames and skips every frame whose class is AppLogger. It
        // returns the first outside caller, formatted like "at Foo.bar(Foo.kt:42)", or "(unknown)"
        // if there is none.
        for (i in 2 until stackWalk.size) {
            with(stackWalk[i]) {
                if (className != this@AppLogger::class.java.name) {
                    return String.format(
                            Locale.US,
                            "at %s.%s(%s:%d)",
                            className,
                            methodName,
                            fileName,
                            lineNumber
                    )
                }
            }
        }

        return "(unknown)"
    }

    private fun stackTraceOf(
            objectToLog: Any?,
            stackTraceOffset: Int,
            stackTraceDepth: Int
    ): String {
        val trace = Thread.currentThread().stackTrace

        // A fixed base of 3 plus the offset gives the first frame to read. end is clamped to the
        // trace size, so an offset past the end yields an empty string.
        val start = (3 + stackTraceOffset)
        val end = minOf(trace.size, start + stackTraceDepth)

        var result = ""
        for (i in start until end) {
            val stackElement = trace[i]
            val className = stackElement.className
            // Keeps only the class name after the last dot; with no dot, lastIndexOf gives -1 and
            // the whole name is kept.
            val classNameOnly = className.substring(className.lastIndexOf(".") + 1)
            val methodName = stackElement.methodName
            val lineNumber = stackElement.lineNumber
            if (result.isNotEmpty()) {
                result += "\n"
            }
            // With an object, each line is prefixed by its simple class name and identity hash,
            // e.g. "Foo (1234)<Bar>#run:10"; without one, the line is "Bar#run:10". Multiple
            // frames are separated by newlines.
            result += if (objectToLog != null) {
                val hashCode = System.identityHashCode(objectToLog)
                val objectClassName = objectToLog.javaClass.simpleName
                "$objectClassName ($hashCode)<$classNameOnly>#$methodName:$lineNumber"
            } else {
                "$classNameOnly#$methodName:$lineNumber"
            }
        }

        return result
    }
    //endregion

    //region logger low-level methods
    private const val MAX_LOG_CHUNK_SIZE = 4000

    private fun printVerbose(s: String) {
        printChunked(Log.VERBOSE, s)
    }

    private fun printInfo(s: String) {
        printChunked(Log.INFO, s)
    }

    private fun printError(s: String) {
        printChunked(Log.ERROR, s)
    }

    private fun printChunked(level: Int, text: String) {
        // Splits text into 4000-character logcat lines: 9000 characters print as 0–4000, 4000–8000
        // and 8000–9000. Empty text prints nothing.
        for (i in 0 until text.length step MAX_LOG_CHUNK_SIZE) {
            val end = minOf(i + MAX_LOG_CHUNK_SIZE, text.length)
            Log.println(level, "LIVEAPP", text.substring(i, end))
        }
    }

    private fun printStack(
            objectToLog: Any?,
            stackTraceOffset: Int,
            stackTraceDepth: Int
    ) {
        // Adds one more to the offset for this frame. The trace always goes to the crash reporter
        // log; console output depends on isLoggingEnabled.
        val traceString = stackTraceOf(objectToLog, stackTraceOffset + 1, stackTraceDepth)
        if (isLoggingEnabled()) {
            printInfo(traceString)
        }

        CrashReporter.log(traceString)
    }

    private fun getAppContext(): Context {
        return appContext ?: throw IllegalStateException("Logger is not initialized.")
    }
    //endregion

    /**
     * Send Adjust event.
     */
    fun sendAnalyticsEvent(eventType: String?) {
        // A tracking failure is caught and passed to logError, so it does not propagate to the
        // caller.
        try {
            AdjustTracker.trackEventType(
                    eventType
            )
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Send Adjust purchase event.
     */
    fun sendPurchase(name: String?, price: Double, concurrencyCode: String?) {
        try {
            AdjustTracker.trackRevenueEvent(
                    price,
                    concurrencyCode
            )
        } catch (e: Exception) {
            logError(e)
        }
    }
}
