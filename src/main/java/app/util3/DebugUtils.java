/*
 * Debug hooks called during app, HTTP client and activity setup; every method except logAssert has
 * an empty body, so those calls have no effect.
 */
package app.util3;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import analytics.AppLogger;
import app.net.ShowroomApi;
import jp.obtarel.showroom.pref.DebugPref;

import okhttp3.OkHttpClient;

public class DebugUtils {

	/** アプリ設定 **/
	public static void initDebugSettings(OkHttpClient.Builder builder, DebugPref debugPref, Context app) {
	}


	/** 能動的な検知 **/
	public static void logAssert(Object msg) {
		// Logs through AppLogger with an "assert : " prefix; string concatenation turns a null
		// message into "null".
		AppLogger.logObject("assert : " + msg);
	}

	public static void initApplication(Application application, DebugPref debugPref, ObjectMapper mapper, ShowroomApi api) {

	}

	public static void setupActivity(Activity activity) {

	}

	public static void setDebugEnabled(boolean enabled) {

	}

	public static void setDebugTag(String tag) {

	}
}
