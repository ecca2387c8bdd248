/*
 * Stores the given NotificationHelper in the messageHandler field of a MyFcmListenerService,
 * replacing whatever it held before.
 */
package app.fcm;

import jp.obtarel.showroom.helper.NotificationHelper;

import jp.obtarel.showroom.fcm.MyFcmListenerService;

public final class ListenerInjector {

    public static void setListener(MyFcmListenerService myFcmListenerService, NotificationHelper notificationHelper) {
        myFcmListenerService.messageHandler = notificationHelper;
    }

}
