package core.base.app;

import jp.obtarel.showroom.App;

/**
 * The application as this package's callers reach it; see app.di.AppContainer.
 */
public final class AppContainer {

    public static App getApp() {
        return app.di.AppContainer.getApp();
    }

    public static App getInstance() {
        return app.di.AppContainer.getApp();
    }
}
