package jp.obtarel.showroom;

import android.app.Application;

import com.c.a.a_2;
import com.c.a.b_2;

public class RefWatcherBuilder {
    /**
     * Delegates to a_2.a with the application, so callers only reference this method.
     */
    public static b_2 build(Application app) {
        return a_2.a(app);
    }
}
