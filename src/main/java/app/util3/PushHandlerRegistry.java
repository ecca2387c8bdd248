package app.util3;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each push message's data to the handlers registered for push messages, after the
 * notification is shown.
 */
public final class PushHandlerRegistry {

    public interface Handler {
        void onPushReceived(Context context, Map<String, String> data);
    }

    private static final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public static void register(Handler handler) {
        handlers.add(handler);
    }

    public static void dispatchToHandlers(Context context, Map<String, String> data) {
        for (Handler handler : handlers) {
            handler.onPushReceived(context, data);
        }
    }
}
