package showroom.core.app.util;

import app.fcm.NotificationTokenRegistrar;

/**
 * Work done when the app is entered through IntentReceiverActivity.
 */
public class StartupTasks {

    /**
     * Registers the push token with the server unless that has already succeeded.
     */
    public void run() {
        NotificationTokenRegistrar.registerIfNeeded();
    }
}
