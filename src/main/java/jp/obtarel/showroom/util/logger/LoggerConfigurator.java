package jp.obtarel.showroom.util.logger;

import android.content.Context;

import com.b.a.a_2;
import com.b.a.c_2;
import com.b.a.e;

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

/**
 * Pairs each log class with its outputs. The LiveView start, end, foreground and background logs
 * and ViewLog are listed with both LogServerOutput and LogcatOutput; the others are listed with
 * LogServerOutput only.
 */
public class LoggerConfigurator {

    /**
     * Each call builds a new executor and new output instances; a pool from an earlier call is not
     * shut down here.
     */
    public static void setup(Context context) {
        a_2.a(buildConfiguration(context));
    }

    private static c_2 buildConfiguration(Context context) {
        // newScheduledThreadPool(1) keeps one core thread. Its default threads are non-daemon, so
        // the pool lives until it is shut down.
        return new e(context)
                .a(Executors.newScheduledThreadPool(1))
                .a(LaunchLog.class, new LogServerOutput())
                .a(FirstLaunchLog.class, new LogServerOutput())
                .a(FollowLog.class, new LogServerOutput())
                .a(LiveAutoMoveLog.class, new LogServerOutput())
                .a(LivePollingLog.class, new LogServerOutput())
                .a(LivePreviewLog.class, new LogServerOutput())
                .a(LiveRoomPopupShowLog.class, new LogServerOutput())
                .a(LiveRoomPopupTapLog.class, new LogServerOutput())
                .a(LiveViewBackgroundLog.class, new LogServerOutput())
                .a(LiveViewEndLog.class, new LogServerOutput())
                .a(LiveViewForegroundLog.class, new LogServerOutput())
                .a(LiveViewForegroundLog.class, new LogcatOutput())
                .a(LiveViewBackgroundLog.class, new LogcatOutput())
                .a(LiveViewEndLog.class, new LogcatOutput())
                .a(LiveViewStartLog.class, new LogcatOutput())
                .a(LiveViewStartLog.class, new LogServerOutput())
                .a(LoginDoneLog.class, new LogServerOutput())
                .a(RegDoneLog.class, new LogServerOutput())
                .a(SendCommentLog.class, new LogServerOutput())
                .a(SendGiftLog.class, new LogServerOutput())
                .a(SettingLog.class, new LogServerOutput())
                .a(ShareLog.class, new LogServerOutput())
                .a(UnfollowLog.class, new LogServerOutput())
                .a(ClickLog.class, new LogServerOutput())
                .a(ViewLog.class, new LogServerOutput())
                .a(ViewLog.class, new LogcatOutput())
                .a();
    }
}
