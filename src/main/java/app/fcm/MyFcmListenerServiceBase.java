/*
 * Adds Hilt injection to a Firebase messaging service. onCreate calls injectOnce before
 * super.onCreate, so the injected fields are set by then. The ServiceComponentManager is created
 * lazily with double-checked locking and supplies the generated component, which is cast to
 * MyFcmListenerServiceInjector.
 */
package app.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import jp.obtarel.showroom.fcm.MyFcmListenerService;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MyFcmListenerServiceBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {

    public volatile ServiceComponentManager componentManagerField;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection runs first, so injected fields already exist when super.onCreate runs.
        injectOnce();
        super.onCreate();
    }

    /**
     * The outer null test skips the lock after the first call; the inner one keeps racing callers
     * from creating two managers.
     */
    public final ServiceComponentManager componentManager() {
        if (componentManagerField == null) {
            synchronized (lock) {
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }

    public ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    /**
     * The flag makes repeat calls no-ops. The casts throw ClassCastException unless the component
     * implements MyFcmListenerServiceInjector and this object is a MyFcmListenerService.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            MyFcmListenerServiceInjector injector =
                    (MyFcmListenerServiceInjector) generatedComponent();
            MyFcmListenerService self = (MyFcmListenerService) UnsafeCasts.unsafeCast(this);
            injector.inject(self);
        }
    }
}
