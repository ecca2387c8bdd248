/*
 * Sets up the Puree logging library by building one configuration that maps each log class to the
 * outputs that receive it, and hands it to Puree.initialize. Background work runs on a scheduled
 * executor with one thread. Most log classes go only to LogServerOutput. LiveViewStartLog,
 * LiveViewForegroundLog, LiveViewBackgroundLog, LiveViewEndLog and ViewLog are each registered
 * with both LogServerOutput and LogcatOutput. A log class that is not registered here gets no
 * output from this configuration.
 */
package jp.obtarel.showroom.util.logger;

import android.content.Context;

import com.cookpad.puree.Puree;
import com.cookpad.puree.PureeConfiguration;

import java.util.concurrent.Executors;

import jp.obtarel.showroom.util.logger.log.ClickLog;
import jp.obtarel.showroom.util.logger.log.FirstLaunchLog;
import jp.obtarel.showroom.util.logger.log.FollowLog;
import jp.obtarel.showroom.util.logger.log.LaunchLog;
import jp.obtarel.showroom.util.logger.log.LiveAutoMoveLog;
import jp.obtarel.showroom.util.logger.log.LivePollingLog;
import jp.obtarel.showroom.util.logger.log.LivePreviewLog;
import jp.obtarel.showroom.util.logger.log.LiveRoomPopupShowLog;
import jp.obtarel.showroom.util.logger.log.LiveRoomPopupTapLog;
import jp.obtarel.showroom.util.logger.log.LiveViewBackgroundLog;
import jp.obtarel.showroom.util.logger.log.LiveViewEndLog;
import jp.obtarel.showroom.util.logger.log.LiveViewForegroundLog;
import jp.obtarel.showroom.util.logger.log.LiveViewStartLog;
import jp.obtarel.showroom.util.logger.log.LoginDoneLog;
import jp.obtarel.showroom.util.logger.log.RegDoneLog;
import jp.obtarel.showroom.util.logger.log.SendCommentLog;
import jp.obtarel.showroom.util.logger.log.SendGiftLog;
import jp.obtarel.showroom.util.logger.log.SettingLog;
import jp.obtarel.showroom.util.logger.log.ShareLog;
import jp.obtarel.showroom.util.logger.log.UnfollowLog;
import jp.obtarel.showroom.util.logger.log.ViewLog;
import jp.obtarel.showroom.util.logger.log.plugin.LogServerOutput;
import jp.obtarel.showroom.util.logger.log.plugin.LogcatOutput;

public class LoggerConfigurator {

    /**
     * Takes a Context because the Puree builder needs one; it installs the configuration that
     * buildConfiguration returns.
     */
    public static void setup(Context context) {
        Puree.initialize(buildConfiguration(context));
    }

    /**
     * Each register call pairs one log class with one output instance. A class registered twice is
     * paired with both outputs; the order of the calls does not group them, as the split
     * LiveViewStartLog entries show.
     */
    private static PureeConfiguration buildConfiguration(Context context) {
        return new PureeConfiguration.Builder(context)
                .executor(Executors.newScheduledThreadPool(1))
                .register(LaunchLog.class, new LogServerOutput())
                .register(FirstLaunchLog.class, new LogServerOutput())
                .register(FollowLog.class, new LogServerOutput())
                .register(LiveAutoMoveLog.class, new LogServerOutput())
                .register(LivePollingLog.class, new LogServerOutput())
                .register(LivePreviewLog.class, new LogServerOutput())
                .register(LiveRoomPopupShowLog.class, new LogServerOutput())
                .register(LiveRoomPopupTapLog.class, new LogServerOutput())
                .register(LiveViewBackgroundLog.class, new LogServerOutput())
                .register(LiveViewEndLog.class, new LogServerOutput())
                .register(LiveViewForegroundLog.class, new LogServerOutput())
                .register(LiveViewForegroundLog.class, new LogcatOutput())
                .register(LiveViewBackgroundLog.class, new LogcatOutput())
                .register(LiveViewEndLog.class, new LogcatOutput())
                .register(LiveViewStartLog.class, new LogcatOutput())
                .register(LiveViewStartLog.class, new LogServerOutput())
                .register(LoginDoneLog.class, new LogServerOutput())
                .register(RegDoneLog.class, new LogServerOutput())
                .register(SendCommentLog.class, new LogServerOutput())
                .register(SendGiftLog.class, new LogServerOutput())
                .register(SettingLog.class, new LogServerOutput())
                .register(ShareLog.class, new LogServerOutput())
                .register(UnfollowLog.class, new LogServerOutput())
                .register(ClickLog.class, new LogServerOutput())
                .register(ViewLog.class, new LogServerOutput())
                .register(ViewLog.class, new LogcatOutput())
                .build();
    }
}
