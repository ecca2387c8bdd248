/*
 * Timer task that starts a polling data load on each run. When the live info, the current
 * streaming URL and the profile are all set, it also sends a polling log with the live, room,
 * genre and stream ids.
 */
package jp.obtarel.showroom.feature.room;

import java.util.TimerTask;

import jp.obtarel.showroom.util.Logger;
import jp.obtarel.showroom.util.logger.log.LivePollingLog;

class LivePollingTask extends TimerTask {
    final RoomFragment fragment;

    LivePollingTask(RoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadPollingData(false);

        // ログ出力
        if (fragment.liveInfo != null && fragment.currentStreamingUrl != null && fragment.profile != null) {
            // The last argument is 1 in landscape and 0 in portrait.
            Logger.send(new LivePollingLog(
                    "",
                    fragment.liveInfo.live_id,
                    fragment.liveInfo.room_id,
                    fragment.profile.genre_id,
                    fragment.currentStreamingUrl.getId(),
                    !fragment.isPortrait ? 1 : 0)
            );
        }
    }
}
