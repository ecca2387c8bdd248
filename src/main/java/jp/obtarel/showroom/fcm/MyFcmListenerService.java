package jp.obtarel.showroom.fcm;

import com.google.firebase.messaging.RemoteMessage;

import app.fcm.MyFcmListenerServiceBase;
import app.fcm.NotificationTokenRegistrar;
import app.util3.NotificationHelper;
import app.util3.PushHandlerRegistry;

import java.util.Map;

public class MyFcmListenerService extends MyFcmListenerServiceBase {

    public NotificationHelper messageHandler;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> payload = message.getData();
        // Shows the notification first, then passes the same data map to every registered handler.
        messageHandler.showPushNotification(this, payload);
        PushHandlerRegistry.dispatchToHandlers(this, payload);
    }

    @Override
    public void onNewToken(String token) {
        NotificationTokenRegistrar.fetchToken();
    }
}
