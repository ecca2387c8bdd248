/*
 * Sends app analytics log objects through the Puree library to a log-server output. init stores
 * the App in AppHolder and initializes Puree with a configuration from createPureeConfig. That
 * configuration uses a Gson serializer and a single-thread scheduled executor, and registers a
 * LogServerOutput built from the app's launch config for each listed log class. log passes a
 * BaseLog to Puree until shutdown runs. shutdown stops the executor and sets the disabled flag,
 * after which log ignores every call. Puree is only initialized in init, so init has to run before
 * log.
 */
package analytics2

import android.content.Context
import com.cookpad.puree.Puree
import com.cookpad.puree.PureeConfiguration
import com.cookpad.puree.PureeSerializer
import com.google.gson.Gson
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import jp.obtarel.showroom.App
import jp.obtarel.showroom.common.logger.applog.log.BaseLog
import jp.obtarel.showroom.common.logger.applog.log.BroadcastConfigLog
import jp.obtarel.showroom.common.logger.applog.log.BroadcastLog
import jp.obtarel.showroom.common.logger.applog.log.ClickLog
import jp.obtarel.showroom.common.logger.applog.log.FirstLaunchLog
import jp.obtarel.showroom.common.logger.applog.log.FollowLog
import jp.obtarel.showroom.common.logger.applog.log.LaunchLog
import jp.obtarel.showroom.common.logger.applog.log.LiveAutoMoveLog
import jp.obtarel.showroom.common.logger.applog.log.LivePollingLog
import jp.obtarel.showroom.common.logger.applog.log.LivePreviewLog
import jp.obtarel.showroom.common.logger.applog.log.LiveRoomEnterLog
import jp.obtarel.showroom.common.logger.applog.log.LiveRoomPopupShowLog
import jp.obtarel.showroom.common.logger.applog.log.LiveRoomPopupTapLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewBackgroundLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewEndLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewForegroundLog
import jp.obtarel.showroom.common.logger.applog.log.LiveViewStartLog
import jp.obtarel.showroom.common.logger.applog.log.LoginDoneLog
import jp.obtarel.showroom.common.logger.applog.log.RegDoneLog
import jp.obtarel.showroom.common.logger.applog.log.SendCommentLog
import jp.obtarel.showroom.common.logger.applog.log.SendGiftLog
import jp.obtarel.showroom.common.logger.applog.log.SettingLog
import jp.obtarel.showroom.common.logger.applog.log.ShareLog
import jp.obtarel.showroom.common.logger.applog.log.UnfollowLog
import jp.obtarel.showroom.common.logger.applog.log.ViewLog
import jp.obtarel.showroom.common.logger.applog.log.plugin.LogServerOutput

/*
wrapper for puree
 */
object PureeLogger {
    @JvmStatic
    fun init(context: Context) {
        // The cast requires the application context to be the App subclass; any other type throws
        // ClassCastException here.
        AppHolder.application = context.applicationContext as App
        Puree.initialize(createPureeConfig(context.applicationContext))
    }

    /**
     * shutdownNow interrupts the running task and drops queued ones; the cast holds when Puree
     * still uses the scheduled pool set in createPureeConfig.
     */
    @JvmStatic
    fun shutdown() {
        (Puree.getExecutor() as ExecutorService).shutdownNow()
        // Set after stopping the executor, so later log calls return before reaching Puree.
        disabled = true
    }

    /**
     * Nothing in this object resets it, so once shutdown runs, logging stays off for as long as
     * the object lives.
     */
    private var disabled = false

    fun createPureeConfig(context: Context): PureeConfiguration {
        // launchConfig is nullable; the !! below throws NullPointerException if it is null when
        // the configuration is built.
        val appState = (context.applicationContext as App).launchConfig
        val builder = PureeConfiguration.Builder(context)
        // A pool with one thread runs the output tasks one at a time.
        builder.executor(Executors.newScheduledThreadPool(1))
        builder.pureeSerializer(GsonSerializer())
        // Each class here is bound to an output; a new BaseLog subclass needs an entry in this
        // list to be bound to one.
        listOf(
            LaunchLog::class.java,
            FirstLaunchLog::class.java,
            FollowLog::class.java,
            LiveAutoMoveLog::class.java,
            LivePollingLog::class.java,
            LivePreviewLog::class.java,
            LiveRoomEnterLog::class.java,
            LiveRoomPopupShowLog::class.java,
            LiveRoomPopupTapLog::class.java,
            LiveViewBackgroundLog::class.java,
            LiveViewEndLog::class.java,
            LiveViewForegroundLog::class.java,
            LiveViewStartLog::class.java,
            LoginDoneLog::class.java,
            RegDoneLog::class.java,
            SendCommentLog::class.java,
            SendGiftLog::class.java,
            SettingLog::class.java,
            ShareLog::class.java,
            UnfollowLog::class.java,
            ClickLog::class.java,
            BroadcastConfigLog::class.java,
            BroadcastLog::class.java,
            ViewLog::class.java,
        ).forEach {
            // Each class gets its own LogServerOutput instance, and all of them are built from the
            // same launch config.
            builder.register(
                it,
                LogServerOutput(appState!!)
            )
        }

        return builder.build()
    }

    /**
     * Turns a log object into JSON by letting Gson read its fields through reflection.
     */
    class GsonSerializer : PureeSerializer {
        private val gson = Gson()

        override fun serialize(log: Any): String {
            return gson.toJson(log)
        }
    }

    fun log(log: BaseLog) {
        if (disabled) return
        Puree.log(log)
    }
}
