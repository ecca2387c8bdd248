/*
 * Turns the outcome of one image download into one call to PlatformFunctions.deliverImageResponse
 * for the task's id and URL: the response on success, null on network failure.
 */
package jp.obtarel.showroom;

import java.io.IOException;

import analytics.AppLogger;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

public class ImageLoadCallback implements Callback {
    public final ImageLoadTask task;
    public ImageLoadCallback(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppLogger.logError(e);
        PlatformFunctions.deliverImageResponse(task.id, task.url, null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            PlatformFunctions.deliverImageResponse(task.id, task.url, response);
        } catch (Exception e) {
            AppLogger.logError(e);
            PlatformFunctions.deliverImageResponse(task.id, task.url, null);
        }
    }
}
