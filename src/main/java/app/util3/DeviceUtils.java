/*
 * Device checks (SDK version, picture-in-picture, numeric input), avatar and class level image
 * paths built from the avatar server settings, WebView teardown, and a shared DummyParam instance.
 */
package app.util3;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

import java.util.regex.Pattern;

import app.di2.AppHolder;
import jp.obtarel.showroom.data.source.remote.net.value.DummyParam;

public class DeviceUtils {
	public static Pattern numericPattern;

	public static boolean isAndroid8_1OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
	}

	public static boolean isAndroid9OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
	}

	public static boolean isAndroid10OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	public static boolean isAndroid11OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
	}

	public static boolean isAndroid12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	public static boolean isAndroid13OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
	}

	/**
	 * A dialog drawn edge to edge (decorFitsSystemWindows off) covers the system bars only from
	 * Android 11; below it, a scrim drawn inside the dialog would stop short of the bars.
	 */
	public static boolean isDialogScrimDisabled() {
		return !isAndroid11OrLater();
	}

	/**
	 * ピクチャーインピクチャーの AppOp が許可されているかをチェック
	 */
	public static boolean isPipAppOpAllowed(Context context) {
		// checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts, so
		// MODE_DEFAULT or MODE_IGNORED give false.
		AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
		int pipOp = appOpsManager.checkOpNoThrow(
				AppOpsManager.OPSTR_PICTURE_IN_PICTURE, context.getApplicationInfo().uid, context.getPackageName());
		return pipOp == AppOpsManager.MODE_ALLOWED;
	}

	public static boolean isPictureInPictureSupported(Context context) {
		// The system feature and the app op must both hold; the app op is queried even when the
		// feature is absent.
		boolean isPipAppOpAllowed = DeviceUtils.isPipAppOpAllowed(context);

		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) &&
				isPipAppOpAllowed;
	}

	public static void destroyWebView(WebView webView) {
		if (webView != null) {
			// Loading is stopped and both clients detached before destroy; a null view is ignored.
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.destroy();
		}
	}

	public static String getAvatarPath(int avatarId) {
		// Returns null when no avatar server settings are loaded.
		if (AppHolder.getApp().getAvatarServerSettings()!= null ){
			return AppHolder.getApp().getAvatarServerSettings().getAvatarPath(avatarId);
		}
		return null;
	}

	public static String getClassLevelImagePath(String className) {
		if (AppHolder.getApp().getAvatarServerSettings()== null || className == null || className.isEmpty()){
			return "";
		}

		// Replaces the avatar segment of the settings path with the class level one and appends
		// the name; missing settings or an empty name give "".
		return AppHolder.getApp().getAvatarServerSettings().path.replace("/image/avatar/", "/image/class_level/") + className;
	}

	public static DummyParam getDummyParam() {
		return dummyParam;
	}

	public static DummyParam dummyParam = new DummyParam();

	public static String buildSmallImageUrl(String visual, int userId, String version) {
		// For example visual "v", userId 12 and version "3" give "v/12_s.png?v=3".
		return visual+"/"+ userId + "_s.png?v=" + version;
	}

	/** 0〜50 の数値（全角・前後の空白可）でなく、空でもなければ true */
	public static boolean isNonNumeric(String pos) {
		// Compiled on first use and cached in the static field. Full-width digits and ideographic
		// or normal spaces are accepted, even between digits; "51" returns true, "" false.
		if (numericPattern == null) {
			final String reg = "^[　\\s]*([0-4０-４]?[　\\s]*[0-9０-９]|[5５][　\\s]*[0０])[　\\s]*$";
			numericPattern = Pattern.compile(reg);
		}
		final boolean result = (!numericPattern.matcher(pos).matches() && pos.length() != 0);

		return result;
	}
}
