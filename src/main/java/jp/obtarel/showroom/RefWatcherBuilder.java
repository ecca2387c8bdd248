package jp.obtarel.showroom;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class RefWatcherBuilder {
    /**
     * Delegates to LeakCanary.install with the application, so callers only reference this method.
     */
    public static RefWatcher build(Application app) {
        return LeakCanary.install(app);
    }
}
