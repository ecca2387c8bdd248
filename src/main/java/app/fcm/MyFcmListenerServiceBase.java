package app.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;

import eq.h_2;

import jp.obtarel.showroom.fcm.MyFcmListenerService;

public abstract class MyFcmListenerServiceBase extends FirebaseMessagingService implements hq.b_2 {

    public volatile h_2 componentManagerField;
    public final Object lock = new Object();
    public boolean injected = false;

    @Override
    public final Object a0() {
        return componentManager().a0();
    }

    @Override
    public void onCreate() {
        // Injection comes before super.onCreate(), so injected members are set before the
        // superclass creation work runs.
        injectOnce();
        super.onCreate();
    }

    public final h_2 componentManager() {
        // The field is volatile and re-checked under the lock, so only one manager is created.
        if (componentManagerField == null) {
            synchronized (lock) {
                if (componentManagerField == null) {
                    componentManagerField = createComponentManager();
                }
            }
        }
        return componentManagerField;
    }

    public h_2 createComponentManager() {
        return new h_2(this);
    }

    public void injectOnce() {
        if (!injected) {
            injected = true;
            MyFcmListenerServiceInjector injector =
                    (MyFcmListenerServiceInjector) a0();
            MyFcmListenerService self = (MyFcmListenerService) hq.d_2.a(this);
            injector.inject(self);
        }
    }
}
