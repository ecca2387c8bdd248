/*
 * Decides how to obtain the notification posting permission, which it only checks on Android 13 or
 * later. Depending on whether the user has denied it before and, at login, whether this is the
 * first login, it either requests it from the system, defers to a caller's callback, or shows
 * NotificationDialogFragment. openNotificationSettings sends the user to this app's notification
 * settings screen.
 */
package app.notification

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.dialog2.NotificationDialogFragment
import app.util3.DeviceUtils
import androidx.core.content.ContextCompat
// notification関連のHelper
object NotificationPermissionHelper {

    /**
     * On earlier versions, or when already granted, this does nothing; 2022 is the request code
     * the activity's permission result callback receives.
     */
    fun requestNotificationPermission(activity: Activity, fragmentManager: FragmentManager) {
        // Permission要求対象のOSかつ一度Permissionを拒否されているかを確認
        if (DeviceUtils.isAndroid13OrLater() && activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            // 設定画面への誘導
            showPermissionDialog(fragmentManager, false)
        } else {
            // すでに許可されているかを確認
            if (DeviceUtils.isAndroid13OrLater() && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Permissionの要求
                activity.requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 2022)
            }
        }
    }

    /**
     * Acts only while the permission is denied on Android 13 or later; the system request itself
     * is left to the caller's callback.
     */
    fun requestPermissionOnLogin(activity: FragmentActivity, isFirstLogin: Boolean, requestNotificationPermission: () -> Unit) {
        // 通知を許可しているかを確認
        if (DeviceUtils.isAndroid13OrLater() && ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED) {
            when {
                // ユーザーが一度目は拒否しているかを確認(「今後表示しない」が呼ばれているか常にfalse)
                activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> {
                    // 設定画面への誘導
                    showPermissionDialog(activity.supportFragmentManager, false)
                }
                // ログイン時かつ2回目以降
                !isFirstLogin -> {
                    // 設定画面への誘導
                    showPermissionDialog(activity.supportFragmentManager, true)
                }
                // 1回目のログイン時
                else ->
                    requestNotificationPermission()
            }
        }
    }

    /**
     * Builds a new dialog on each call and hands needToShowSettings to it unchanged before passing
     * it to showIfNotShown.
     */
    fun showPermissionDialog(fragmentManager: FragmentManager, needToShowSettings: Boolean) {
        NotificationDialogFragment
            .newInstance(needToShowSettings)
            .showIfNotShown(fragmentManager)
    }

    fun openNotificationSettings(activity: Activity) {
        val intent = Intent().apply {
            action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            // NEW_TASK lets the settings screen start as its own task; EXTRA_APP_PACKAGE tells it
            // which app's settings to show.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            putExtra(Settings.EXTRA_APP_PACKAGE, activity.applicationInfo.packageName)
        }
        activity.startActivity(intent)
    }
}
