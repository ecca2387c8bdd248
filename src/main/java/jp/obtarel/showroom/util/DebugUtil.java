/*
 * Provides debug hooks for tooling, timers, toasts and a debug menu whose bodies here are empty,
 * so calls to them have no effect. The assertDebug overloads that take a value are the exception:
 * each logs it through Logger.errorf with an "assert : " prefix and returns without throwing, so
 * execution continues; the no-argument form logs nothing.
 */
package jp.obtarel.showroom.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

public class DebugUtil {

    public static void initDebugTools(Application application) {
    }

    public static void addDebugNetworkIntercepter(Context context,OkHttpClient client) {
    }

    public static void startDebugTimer() {
    }

    public static void startDebugTimer(String tag) {
    }

    public static void stopDebugTimer() {
    }

    public static void stopDebugTimer(String tag) {
    }

    public static void showDebugToast(String string) {
    }

    public static void showDebugToast(String string, int duration) {
    }

    public static void openDebugMenu(Activity activity) {
    }

    public static void assertDebug(){
    }

    public static void assertDebug(Object object){
        // String.valueOf renders a null object as "null", so null is logged rather than throwing.
        Logger.errorf("assert : "+String.valueOf(object));
    }

    public static void assertDebug(boolean value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }

    public static void assertDebug(char value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }

    public static void assertDebug(int value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }

    public static void assertDebug(long value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }

    public static void assertDebug(float value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }

    public static void assertDebug(double value) {
        Logger.errorf("assert : "+String.valueOf(value));
    }
}
