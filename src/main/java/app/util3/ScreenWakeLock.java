/*
 * Keeps an activity's screen on only while the battery is charging or at least 30% full.
 * startMonitoring registers a receiver for battery change broadcasts. Each broadcast recomputes
 * batteryOk, and update then sets the keep-screen-on window flag unless the activity is finishing.
 * stopMonitoring unregisters the receiver and clears the flag. screenOnFlag mirrors the window
 * flag, so the flag is added or cleared only when the state changes.
 */
package app.util3;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.Window;
import android.view.WindowManager;

import analytics.AppLogger;

public class ScreenWakeLock {
    public Activity activity;

    /**
     * Every request is logged, but the window is touched only when the requested state differs
     * from screenOnFlag.
     */
    public final void applyKeepScreenOn(boolean keepScreen) {
        if (keepScreen) {
            AppLogger.logInfoObject("KEEP SCREEN: ON");
            if (!screenOnFlag) {
                Window wnd = activity.getWindow();
                wnd.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenOnFlag = true;
            }
        } else {
            AppLogger.logInfoObject("KEEP SCREEN: OFF");
            if (screenOnFlag) {
                Window wnd = activity.getWindow();
                wnd.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenOnFlag = false;
            }
        }
    }

    public boolean batteryOk = false;
    public boolean screenOnFlag = false;

    public ScreenWakeLock(Activity activity) {
        this.activity = activity;
    }

    public void setBatteryOk(boolean newBatteryOk) {
        batteryOk = newBatteryOk;
        update();
    }

    public BroadcastReceiver batteryReceiver = null;

    public void startMonitoring() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);

        // A non-null receiver means monitoring is already running, so repeated calls neither
        // register twice nor replace the receiver.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                        float level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                        float scale = (float)intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                        // Computes level over scale as a fraction; scale defaults to 100, and a
                        // zero scale gives 0. Example: level 45 with scale 100 gives 0.45, which
                        // counts as OK.
                        float relLevel = (scale != 0.0F) ? level / scale : 0.0F;

                        boolean newBatteryOk;

                        if ((status == BatteryManager.BATTERY_STATUS_CHARGING) ||
                            (relLevel >= 0.30)) {
                            newBatteryOk = true;
                        } else {
                            newBatteryOk = false;
                        }
                        setBatteryOk(newBatteryOk);
                    }
                }
            };

            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // state at once and the flag is set without waiting for a change.
            activity.registerReceiver(batteryReceiver, filter);
        }
    }

    public void stopMonitoring() {
        if (batteryReceiver != null) {
            activity.unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }

        // The flag is cleared even if monitoring never started.
        applyKeepScreenOn(false);
    }

    public final void update() {
        // A finishing activity never keeps the screen on, whatever the battery state.
        applyKeepScreenOn(batteryOk && !activity.isFinishing());
    }
}
