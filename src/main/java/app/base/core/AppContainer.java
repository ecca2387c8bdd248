package app.base.core;

import jp.obtarel.showroom.App;

/**
 * The application as this package's callers reach it; see app.di.AppContainer.
 */
public final class AppContainer {

    public static App initialize() {
        return app.di.AppContainer.getApp();
    }
}
