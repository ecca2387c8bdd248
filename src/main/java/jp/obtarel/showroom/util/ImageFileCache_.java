/*
 * Supplies the single ImageFileCache for the process. getInstance_ builds it once on the
 * application context, fills in the preference and App fields, then calls afterInject so the map
 * is loaded before first use. clearOldCache is moved onto BackgroundExecutor so file deletion
 * stays off the calling thread.
 */
package jp.obtarel.showroom.util;

import android.content.Context;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.pref.ImageCachePref_;

import org.androidannotations.api.BackgroundExecutor;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageFileCache_
    extends ImageFileCache
{
    private Context context_;
    private static ImageFileCache_ instance_;

    public static ImageFileCache_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is swapped out while the instance is built and put back
            // afterwards, so building it does not touch whatever notifier is active.
            OnViewChangedNotifier caches_ = OnViewChangedNotifier.replaceNotifier((OnViewChangedNotifier) null);
            // The application context is kept so the shared instance does not hold on to an
            // activity.
            instance_ = new ImageFileCache_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(caches_);
        }
        return instance_;
    }

    private ImageFileCache_(Context context) {
        context_ = context;
    }

    private void init_() {
        imageCachePref = new ImageCachePref_(context_);
        app = App_.getInstance();
        afterInject();
    }

    @Override
    public void clearOldCache() {
        // Hands the parent cleanup to BackgroundExecutor.execute inside a BackgroundExecutor.Task. Any throwable goes to the default
        // uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {

            @Override
            public void execute() {
                try {
                    ImageFileCache_.super.clearOldCache();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
