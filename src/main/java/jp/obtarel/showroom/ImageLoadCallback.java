package jp.obtarel.showroom;

import java.io.IOException;

import analytics.AppLogger;

import u50.d0_2;
import u50.e_2;
import u50.f_2;

/**
 * Routes both outcomes into PlatformFunctions.deliverImageResponse with the id and url kept in the
 * task. A null response means failure.
 */
public class ImageLoadCallback implements f_2 {
    public final ImageLoadTask task;
    public ImageLoadCallback(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(e_2 call, IOException e) {
        AppLogger.logError(e);
        PlatformFunctions.deliverImageResponse(task.id, task.url, null);
    }

    @Override
    public void onResponse(e_2 call, d0_2 response) {
        // If delivery throws, it is retried with null, which sends the failure callback to the
        // native side.
        try {
            PlatformFunctions.deliverImageResponse(task.id, task.url, response);
        } catch (Exception e) {
            AppLogger.logError(e);
            PlatformFunctions.deliverImageResponse(task.id, task.url, null);
        }
    }
}
