/*
 * Static Android helpers: screen size in dp, handing a result back to a receiving fragment,
 * permission gating, store and settings navigation, device ID, stack trace text and localized
 * strings. Several read the application through AppHolder instead of taking a Context, so they
 * depend on AppHolder returning it.
 */
package app.util3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.di2.AppHolder;
import app.screen.ScreenSize;
import dialogs.Stateful;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtils {
	public static ScreenSize getScreenSizeDp(@NonNull Context context, @NonNull WindowManager windowManager) {
		ScreenSize screenSize;
		// Pixel sizes are divided by the display density to get dp; for example a 1080 x 2400
		// pixel area at density 3.0 gives 360 x 800 dp. From Android 11 the current window bounds
		// are used, earlier the default display size.
		float density = context.getResources().getDisplayMetrics().density;

		if (DeviceUtils.isAndroid11OrLater()) {
			WindowMetrics metrics = windowManager.getCurrentWindowMetrics();
			screenSize = ScreenSize.ScreenSizeFactory.of(metrics.getBounds().width() / density, metrics.getBounds().height() / density);
		} else {
			Display display = windowManager.getDefaultDisplay();
			screenSize = ScreenSize.ScreenSizeFactory.of(display.getWidth() / density, display.getHeight() / density);
		}
		return screenSize;
	}

	public interface IntentResultCallback {
		public void onResult(Intent intent);
	}

	/**
	 * Delivers an OK result by calling the receiver's onActivityResult directly. A flagged
	 * Stateful fragment reports to its parent fragment with getMode() as the request code;
	 * otherwise the target fragment and its target request code are used. A non-Stateful fragment
	 * or a missing receiver returns without effect.
	 */
	public static void returnResultToParent(Fragment fragment, IntentResultCallback callback) {
		if (fragment == null || !(fragment instanceof Stateful)) {
			return;
		}
		Stateful statefulFragment = (Stateful) fragment;
		Fragment parent;
		int requestCode;
		if (statefulFragment.isFlagged()) {
			parent = fragment.getParentFragment();
			requestCode = statefulFragment.getMode();
		} else {
			parent = fragment.getTargetFragment();
			requestCode = fragment.getTargetRequestCode();
		}
		if (parent == null) {
			return;
		}
		// The callback fills this blank intent before delivery; with a null callback an empty
		// intent is sent.
		Intent parentIntent = new Intent();
		if (callback != null) {
			callback.onResult(parentIntent);
		}
		parent.onActivityResult(requestCode, Activity.RESULT_OK, parentIntent);
	}

	/**
	 * Requests only the permissions not yet granted. When every one is granted, including an empty
	 * array, ifSuccess runs at once; otherwise the outcome arrives in the fragment's permission
	 * result callback.
	 */
	public static void requestPermissionsOrRun(Fragment fragment, String[] permissions, int requestCode, Runnable ifSuccess) {
		List<String> notGrantedPermissions = new ArrayList<>();
		for (String permission : permissions) {
			if (fragment.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				notGrantedPermissions.add(permission);
			}
		}
		if (!notGrantedPermissions.isEmpty()) {
			fragment.requestPermissions(notGrantedPermissions.toArray(new String[0]), requestCode);
		} else {
			ifSuccess.run();
		}
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(AppHolder.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getStackTraceString(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * True only if every entry is PERMISSION_GRANTED; an empty array also yields true.
	 */
	public static boolean allGranted(int[] grantResults) {
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public static void openAppInStore(Activity activity) {
		String appPackageName = activity.getPackageName();
		// Tries the store app's market scheme first; if no activity handles it, the same listing
		// is opened as a web page.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException anfe) {
			// ストアアプリが無い場合はブラウザで開く
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
			activity.startActivity(intent);
		}
	}

	public static void openAppSettings(Fragment fragment) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
		fragment.startActivity(intent);
	}

	public static String getLocalizedString(int resId, Object... formatArgs) {
		return AppHolder.getApp().getResources().getString(resId, formatArgs);
	}
}
