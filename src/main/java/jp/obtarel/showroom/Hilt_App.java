package jp.obtarel.showroom;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

/**
 * Hilt's base for App: holds the application's component manager, which builds the component of
 * App_HiltComponents on first use (after App.onCreate has set up App's objects).
 */
public abstract class Hilt_App extends Application implements GeneratedComponentManagerHolder {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> App_HiltComponents.singleton(Hilt_App.this));

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
