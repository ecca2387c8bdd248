/*
 * Handles an incoming launch intent. It logs the launch, runs startup tasks and marks the app as
 * launched. A sign-in callback ends the sign-in and an ignored deep link closes the screen.
 * Otherwise it opens the navigation screen with the intent's URL, or a default URL when there is
 * none, and then closes itself. handleIntent needs startupTasks to be set first, which the
 * underscore subclass does before calling it.
 */
package jp.obtarel.showroom;

import android.net.Uri;
import android.os.Build;

import androidx.fragment.app.Fragment;

import jp.obtarel.showroom.base.BaseActivity;
import jp.obtarel.showroom.common.logger.applog.log.LaunchLog;
import jp.obtarel.showroom.feature.navigation.NavigationActivity;
import jp.obtarel.showroom.net.TwitterRequestClient;
import jp.obtarel.showroom.util.Router;

import org.androidannotations.api.builder.ActivityIntentBuilder;

import showroom.core.app.AppContainer;
import showroom.core.app.logging.applog.Logger;
import showroom.core.app.util.DeepLinkFilter;
import showroom.core.app.util.StartupTasks;

public class IntentReceiverActivity extends BaseActivity {
    public App app = AppContainer.getApp();

    public StartupTasks startupTasks;

    /**
     * Does nothing, so any fragment passed here is never added.
     */
    @Override
    public void addSupportFragment(Fragment fragment, String tag) {
    }

    public void handleIntent() {
        Uri data = getIntent().getData();
        logLaunch(data);
        // Throws NullPointerException if startupTasks has not been set before this call.
        StartupTasks tasks = this.startupTasks;
        tasks.run();
        this.app.setLaunched(true);
        if (data != null) {
            String uri = data.toString();
            if (Router.isTwitterAuthCallback(uri)) {
                // Twitter's way back: the screen under this one that started the sign-in ends it.
                app.post(new TwitterRequestClient.TwitterRequestFinishEvent(this, this, null));
                finish();
                return;
            }
            // An ignored link only closes this screen and starts nothing, unlike the two
            // navigation paths below.
            if (DeepLinkFilter.shouldIgnore(uri)) {
                finish();
                return;
            }
            ActivityIntentBuilder builder = NavigationActivity.newBuilder(this);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            builder.flags(268468224);
            ((NavigationActivity.NavigationIntentBuilder) builder).withUrl(uri).start();
        } else {
            ActivityIntentBuilder builder = NavigationActivity.newBuilder(this);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            builder.flags(268468224);
            ((NavigationActivity.NavigationIntentBuilder) builder).withUrl("showroom:///onlives").start();
        }
        // Reached only after starting the navigation screen; the early returns above call plain
        // finish instead.
        finishActivity();
    }

    public final void finishActivity() {
        // Below Lollipop, or when other activities sit under this one in its task, only this
        // activity is finished. As the task root on Lollipop or later, the whole task is finished
        // and removed from recents.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || !isTaskRoot()) {
            finish();
        } else {
            finishAndRemoveTask();
        }
    }

    public final void logLaunch(Uri uri) {
        // Each value starts at an empty string or 0, so a null URI or a missing parameter still
        // sends a complete log.
        int roomId = 0;
        String launchType;
        String path;
        if (uri != null) {
            launchType = uri.getQueryParameter("launch_type") != null ? uri.getQueryParameter("launch_type") : "";
            path = uri.getPath() != null ? uri.getPath() : "";
            if (uri.getQueryParameter("room_id") != null) {
                try {
                    roomId = Integer.parseInt(uri.getQueryParameter("room_id"));
                } catch (Exception e) {
                    // a malformed room id is logged as 0
                }
            }
        } else {
            launchType = "";
            path = "";
        }
        Logger.send(new LaunchLog("").setLaunchType(launchType).setPath(path).setRoomId(roomId).setPushNotificationSetting(getApplicationContext()));
    }
}
