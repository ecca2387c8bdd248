package core.client.app.ui.session;

import android.app.Activity;
import android.content.Intent;

import app.di.AppContainer;
import jp.obtarel.showroom.feature.user.UserBaseFragment;

/**
 * Watches the login session for the shell: a login or logout made on another screen is posted as
 * a LoginChangeEvent when the shell changes screen.
 */
public class SessionHelper {

    private final Activity activity;
    private boolean loggedIn;

    public SessionHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        loggedIn = isLoggedIn();
    }

    public void onFragmentReplaced() {
        checkSession();
    }

    /**
     * The shell hands this helper every result, for it to check the request code itself: it asks for none, so none is its
     * own.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void checkSession() {
        boolean now = isLoggedIn();
        if (now != loggedIn) {
            loggedIn = now;
            AppContainer.getApp().post(new UserBaseFragment.LoginChangeEvent(true));
        }
    }

    private boolean isLoggedIn() {
        return AppContainer.getApp().userHelper.getHasLoginSession();
    }
}
