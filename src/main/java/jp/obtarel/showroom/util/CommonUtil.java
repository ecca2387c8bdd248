/*
 * Gathers static Android helpers for resource strings, device identifiers, string encoding, screen
 * size, runtime permissions, opening settings or store screens, and handing results between
 * fragments; lookups that need no caller context go through App_.getInstance(). The
 * checkPermissionAndExec overloads share one flow: request only the permissions not yet granted
 * and return, leaving the outcome to the platform's result callback, or else run the action at
 * once. callbackToTargetFragment pushes a result Intent straight into another fragment's
 * onActivityResult, and checkTargetFragment reports a manager mismatch through
 * DebugUtil.assertDebug.
 */
package jp.obtarel.showroom.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.base.IFragmentExtention;

public class CommonUtil {

    /**
     * Resolves through the application's Resources, so no Activity is needed; formatArgs fill the
     * string's format specifiers, and with none the plain string comes back.
     */
    public static String str(@StringRes int resId, Object... formatArgs) {
        Resources res = App_.getInstance().getResources();
        return res.getString(resId, formatArgs);
    }

    public static String getMacAddress() {
        WifiManager wifiMan = (WifiManager) App_.getInstance().getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        return wifiInf.getMacAddress();
    }

    public static String getAndroidId() {
        return Settings.Secure.getString(App_.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getStackTraceString(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * 4バイトUTFを除去する
     * サロゲートペアを構成する文字を取り除く
     *
     * @param str 対象の文字列
     * @return 4バイトUTF文字を除去した文字列
     */
    public static String shrink4byteUtf(String str) {
        String revert = "";
        // Each surrogate char is dropped on its own, paired or not, so 'a', U+1F600, 'b' yields
        // "ab" while every BMP char is kept. A null str throws NullPointerException here.
        for (int i = 0; i < str.length(); i++) {
            if (!(Character.isHighSurrogate(str.charAt(i))
                    || Character.isLowSurrogate(str.charAt(i)))) {
                revert += str.charAt(i);
            }
        }
        return revert;
    }

    /**
     * StringをMODIFIED-UTF-8のbyte配列に変換する
     * そのままjavaの標準UTFにするとnullも0を表すコードに変換されてしまう。
     * <p>
     * コードポイント	UTF-8
     * U+0000 - U+007F	0xxxxxxx
     * U+0080 - U+07FF	110xxxxx 10xxxxxx
     * U+0800 - U+FFFF	1110xxxx 10xxxxxx 10xxxxxx
     * U+10000 - U+10FFFF	11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
     * <p/>
     * modified UTF-8とは
     * * nullはU+0000(00000000)以外の2バイト(C080)で表現する
     * * 4バイト形式は使わない
     */
    public static byte[] stringToMUtf8Bytes(String str) {
        int length = str.length();
        // No char needs more than three bytes below, so length * 3 is an upper bound; cnt counts
        // the bytes used, and the array is trimmed to that at the end.
        byte[] tmpbuf = new byte[length * 3];
        int cnt = 0;
        for (int i = 0; i < length; i++) {
            char c = str.charAt(i);
            // Zero is excluded so it falls to the two-byte branch and becomes 0xC0 0x80, keeping
            // the output free of zero bytes; other ASCII stays one byte, e.g. 'A' gives 0x41.
            if (c != 0 && c < 0x80) {
                tmpbuf[cnt] = (byte) c;
                cnt++;
            } else if (c < 0x800) {
                // Two-byte form for 0x80..0x7FF and for zero: U+00E9 gives 0xC0|3 = 0xC3, then
                // 0x80|0x29 = 0xA9.
                tmpbuf[cnt] = (byte) (0xc0 | (c >> 6 & 0x1f));
                tmpbuf[cnt + 1] = (byte) (0x80 | (c & 0x3f));
                cnt += 2;
            } else {
                // Surrogate chars land here one at a time, so a supplementary character becomes
                // two 3-byte groups, six bytes, never the four-byte form.
                tmpbuf[cnt] = (byte) (0xe0 | (c >> 12 & 0xf));
                tmpbuf[cnt + 1] = (byte) (0x80 | (c >> 6 & 0x3f));
                tmpbuf[cnt + 2] = (byte) (0x80 | (c & 0x3f));
                cnt += 3;
            }
        }
        byte[] finalbuf = new byte[cnt];
        System.arraycopy(tmpbuf, 0, finalbuf, 0, cnt);
        return finalbuf;
    }

    /**
     * Tablet means a diagonal above 6 inches, unless the hardware check below matches; e.g.
     * 1080x1920 at 480 dpi is about 4.6 inches, so false.
     */
    public static boolean isTablet(WindowManager windowManger){
        double inch = getDisplayInch(windowManger);
        //SBM101Fはタブレット扱いしない
        if (Build.HARDWARE.equals("SBM101F")) {
            return false;
        }
        if (inch > 6){
            return true;
        }
        return false;
    }

    /**
     * Pixels divided by each axis's dpi give width and height in inches, then Pythagoras gives the
     * diagonal: 1080/480 = 2.25, 1920/480 = 4.0, sqrt(21.0625) ≈ 4.59.
     */
    public static double getDisplayInch(WindowManager windowManger) {
        Display display = windowManger.getDefaultDisplay();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        double x = displayMetrics.widthPixels/displayMetrics.xdpi;
        double y = displayMetrics.heightPixels/displayMetrics.ydpi;
        return Math.sqrt(y*y + x*x);
    }

    public static int getIdentity(Object o) {
        return System.identityHashCode(o);
    }

    /**
     * The identity hash in hex, e.g. 255 gives "ff"; negative values print as unsigned hex.
     */
    public static String getIdentityHex(Object o) {
        return Integer.toHexString(getIdentity(o));
    }

    /**
     * True only if every entry is PERMISSION_GRANTED; an empty array also yields true.
     */
    public static boolean isAllPermissionGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When nothing has to be requested, this overload calls the fragment's own
     * onRequestPermissionsResult with every permission marked granted, so the fragment handles
     * both paths in one callback. The (Runnable) cast is needed because a no-argument lambda also
     * fits OnPermissionResultListener, which would make the call ambiguous.
     */
    public static void checkPermissionAndExec(Fragment fragment, String[] permissions, int requestCode) {
        checkPermissionAndExec(fragment, permissions, requestCode, (Runnable) () -> {
            int[] grantResults = new int[permissions.length];
            Arrays.fill(grantResults, PackageManager.PERMISSION_GRANTED);
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        });
    }

    /**
     * Below Android 6.0 (API 23) nothing is checked and the runnable runs at once. Otherwise only
     * missing permissions are requested and the method returns without running it, the outcome
     * arriving via onRequestPermissionsResult with requestCode. The fragment must be attached,
     * since getActivity() is dereferenced.
     */
    public static void checkPermissionAndExec(Fragment fragment, String[] permissions, int requestCode, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (fragment.getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                fragment.requestPermissions(permissionList.toArray(new String[0]), requestCode);
                return;
            }
        }
        runnable.run();
    }

    /**
     * onSuccess runs only when every permission was already granted or the platform predates
     * runtime permissions, not after the user grants them later.
     */
    public interface OnPermissionResultListener {
        void onSuccess();
    }

    public static void checkPermissionAndExec(Fragment fragment, String[] permissions, int requestCode, OnPermissionResultListener listener) {
        checkPermissionAndExec(fragment, permissions, requestCode, (Runnable) listener::onSuccess);
    }

    public static void checkPermissionAndExec(Activity activity, String[] permissions, int requestCode, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (!permissionList.isEmpty()) {
                activity.requestPermissions(permissionList.toArray(new String[0]), requestCode);
                return;
            }
        }
        runnable.run();
    }

    public static void openSettingApp(Fragment fragment) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + fragment.getActivity().getPackageName()));
        fragment.startActivity(intent);
    }

    public static void openSettingApp(Activity activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public static void openMarket(Activity activity) {
        String packageName = activity.getPackageName();
        Intent marketIntent = null;
        try {
            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            // マーケットアプリが無い場合はブラウザで開く
            marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            activity.startActivity(marketIntent);
        }
    }

    @TargetApi(23)
    public static void openIgnoreBatteryOptimizationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public interface PutExtraExecutor {
        void putExtras(Intent intent);

    }

    /**
     * Only IFragmentExtention fragments are handled; each picks its parent or its target fragment
     * as receiver. The Intent goes straight to onActivityResult with the sender's target request
     * code and -1 (Activity.RESULT_OK), even for a parent. A null executor yields an empty Intent;
     * no receiver means nothing happens.
     */
    public static void callbackToTargetFragment(Fragment fragment, PutExtraExecutor putExtraExecutor) {
        if (fragment instanceof IFragmentExtention) {
            Fragment targetFragment = null;
            if (((IFragmentExtention) fragment).isTargetFragmentParent()) {
                targetFragment = fragment.getParentFragment();
            } else {
                targetFragment = fragment.getTargetFragment();
            }

            if (targetFragment != null) {
                Intent intent = new Intent();
                if (putExtraExecutor != null) {
                    putExtraExecutor.putExtras(intent);
                }
                targetFragment.onActivityResult(fragment.getTargetRequestCode(), -1, intent);
            }
        }
    }

    /**
     * Uses only the target fragment and skips the IFragmentExtention check; a null fragment or
     * target does nothing.
     */
    public static void callbackToTargetFragment(android.app.Fragment fragment, PutExtraExecutor putExtraExecutor) {
        if (fragment != null) {
            android.app.Fragment targetFragment = fragment.getTargetFragment();
            if (targetFragment != null) {
                Intent intent = new Intent();
                if (putExtraExecutor != null) {
                    putExtraExecutor.putExtras(intent);
                }
                targetFragment.onActivityResult(fragment.getTargetRequestCode(), -1, intent);
            }
        }
    }

    /**
     * targetFragmentが同じFragmentManagerで管理されているかを確認する
     */
    public static boolean checkTargetFragment(Fragment fragment, Fragment targetFragment) {
        // Checks membership in the manager's current fragment list; on a miss the message is
        // logged through DebugUtil.assertDebug and false returned. The fragment must have a
        // manager.
        if(fragment.getFragmentManager().getFragments().contains(targetFragment)){
            return true;
        }else {
            DebugUtil.assertDebug("TargetFragment should be handled by same FragmentManager.");
            return false;
        }
    }

    /**
     * True only when both fragments have the same FragmentManager.
     */
    public static boolean checkTargetFragment(android.app.Fragment fragment, android.app.Fragment targetFragment) {
        // Compares the managers by reference, so two fragments that both have none also return
        // true.
        if(targetFragment.getFragmentManager() == fragment.getFragmentManager()){
            return true;
        }else {
            DebugUtil.assertDebug("TargetFragment should be handled by same FragmentManager.");
            return false;
        }
    }
}
