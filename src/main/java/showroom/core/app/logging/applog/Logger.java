/*
 * Passes each BaseLog straight through to AppLogger.sendLog.
 */
package showroom.core.app.logging.applog;

import analytics.AppLogger;
import jp.obtarel.showroom.common.logger.applog.log.BaseLog;

public final class Logger {

    public static void send(BaseLog log) {
        AppLogger.sendLog(log);
    }
}
