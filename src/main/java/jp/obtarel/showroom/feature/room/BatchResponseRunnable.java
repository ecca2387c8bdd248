/*
 * Replays a batch response that was deferred because the room was not ready. Staleness is checked
 * again when it runs, since a reload may have happened while it waited.
 */
package jp.obtarel.showroom.feature.room;

import java.util.ArrayList;

class BatchResponseRunnable implements Runnable {
    final ArrayList responses;
    final BatchResponseCallback callback;

    BatchResponseRunnable(BatchResponseCallback callback, ArrayList responses) {
        this.callback = callback;
        this.responses = responses;
    }

    public void run() {
        if (this.callback.requestTime >= this.callback.fragment.reloadTime) {
            this.callback.fragment.handleApiResponse(this.responses, this.callback.isPolling);
        }
    }
}
