package jp.obtarel.showroom.net.value;

import java.io.Serializable;

/**
 * GET according to BatchAPI
 *
 * イベント状態 取得
 *
 */
public class EventPolling extends BatchApiResponse implements Serializable {
    /**
     * Batch result for /api/room/event_polling, and either part may be null.
     */
    public Event event;
    public RegularEvent regular_event;
}
