/*
 * Lazily created RoomHistoryStack singleton that holds the application context. On the first call,
 * getInstance swaps OnViewChangedNotifier's current notifier for null, builds and initializes the
 * instance, then restores the previous notifier. Later calls return the same object and ignore
 * their context argument.
 */
package app.room.ui;

import android.content.Context;

import jp.obtarel.showroom.feature.room.RoomHistoryStack;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ShowRoomSingleton extends RoomHistoryStack {
    public Context context;
    public static ShowRoomSingleton instance;

    public ShowRoomSingleton(Context context) {
        this.context = context;
    }

    public static ShowRoomSingleton getInstance(Context context) {
        if (instance == null) {
            // Keeps the returned notifier so that it can be put back after construction.
            OnViewChangedNotifier previousSuppressionState = OnViewChangedNotifier.replaceNotifier(null);
            // Storing the application context means the singleton does not keep an activity alive.
            instance = new ShowRoomSingleton(context.getApplicationContext());
            instance.initialize();
            OnViewChangedNotifier.replaceNotifier(previousSuppressionState);
        }
        return instance;
    }

    public final void initialize() {}

}
