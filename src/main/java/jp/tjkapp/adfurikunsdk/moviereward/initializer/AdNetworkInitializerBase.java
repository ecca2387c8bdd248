// Stand-in for the Adfurikun SDK's initializer base (the SDK core is not in the project): the shared lock and state.
package jp.tjkapp.adfurikunsdk.moviereward.initializer;

import android.content.Context;
import java.util.concurrent.locks.ReentrantLock;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunSdk;

public abstract class AdNetworkInitializerBase {
    public enum InitState { NOT_INITIALIZED, INITIALIZING, INITIALIZED }

    private final ReentrantLock lock = new ReentrantLock();
    private volatile InitState initState = InitState.NOT_INITIALIZED;

    public abstract boolean isInitialized();

    public Context getContext() {
        return AdfurikunSdk.INSTANCE.getAppContext();
    }

    public ReentrantLock getLock() {
        return lock;
    }

    public InitState getInitState() {
        return initState;
    }

    public void setInitState(InitState state) {
        initState = state;
    }
}
