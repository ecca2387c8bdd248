package core.client.app.auth;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Holds a URL to open once the login state allows it; NavigationActivity opens it when set.
 */
public final class LoginStateHolder {

    private static final LoginStateHolder INSTANCE = new LoginStateHolder();

    private final MutableLiveData<String> pendingUrl = new MutableLiveData<>();

    public static LoginStateHolder getInstance() {
        return INSTANCE;
    }

    public LiveData<String> getPendingUrl() {
        return pendingUrl;
    }
}
