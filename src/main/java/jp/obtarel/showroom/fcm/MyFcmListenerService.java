/*
 * Handles Firebase Cloud Messaging callbacks. Each incoming message's data map is copied key by
 * key into a Bundle for the notification helper, and the same map is also handed unchanged to the
 * registered push handlers. A token refresh only asks the registrar to fetch a token again.
 */
package jp.obtarel.showroom.fcm;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import app.fcm.MyFcmListenerServiceBase;
import app.fcm.NotificationTokenRegistrar;
import jp.obtarel.showroom.helper.NotificationHelper;
import app.util3.PushHandlerRegistry;

import java.util.Map;

public class MyFcmListenerService extends MyFcmListenerServiceBase {

    public NotificationHelper messageHandler;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> payload = message.getData();
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : payload.entrySet()) data.putString(entry.getKey(), entry.getValue());
        messageHandler.notify(this, data);
        PushHandlerRegistry.dispatchToHandlers(this, payload);
    }

    @Override
    public void onNewToken(String token) {
        NotificationTokenRegistrar.fetchToken();
    }
}
