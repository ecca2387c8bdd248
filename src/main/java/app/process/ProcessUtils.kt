/*
 * Describes Android processes as Crashlytics ProcessDetails records, built either from given
 * values or from the ActivityManager list of running processes. getCurrentProcess looks the
 * current pid up in the same-uid list from getSameUidProcesses and, if nothing matches, falls back
 * to buildProcessInfo with the name from getCurrentProcessName. The object keeps no state, so its
 * methods can be called in any order.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessUtils {

    /**
     * Omitted values default to pid 0, importance 0 and a false default-process flag, which the
     * fallback in getCurrentProcess keeps for importance and the flag.
     */
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): ProcessDetails {
        return ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    /**
     * Returns an empty name on API levels that offer no way to read the current process name.
     */
    fun getCurrentProcessName(): String {
        // This branch applies only above API 33, so API 33 itself is served by
        // Application.getProcessName in the next branch.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName() ?: ""
        } else {
            ""
        }
    }

    /**
     * Lists the running processes that share this application's uid; the one whose name matches
     * the application's process name is marked as the default process.
     */
    fun getSameUidProcesses(context: Context): List<ProcessDetails> {
        val packageUid = context.getApplicationInfo().uid
        val processName = context.getApplicationInfo().processName
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        // A missing ActivityManager and a null process list both give an empty list, and null
        // entries are dropped before the uid filter; with "app" and "app:remote" under one uid,
        // only the entry equal to the application's processName is marked default.
        return activityManager?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == packageUid }
            .map {
                ProcessDetails.builder()
                    .setProcessName(it.processName)
                    .setPid(it.pid)
                    .setImportance(it.importance)
                    .setDefaultProcess(it.processName == processName)
                    .build()
            }
    }

    fun getCurrentProcess(context: Context): ProcessDetails {
        val pid = Process.myPid()
        // If no same-uid entry has this pid, for example when the list is empty, the built record
        // has importance 0 and is not marked default.
        return getSameUidProcesses(context)
            .firstOrNull { it.pid == pid }
            ?: buildProcessInfo(getCurrentProcessName(), pid)
    }

    fun getProcessInfo(processName: String, pid: Int, importance: Int): ProcessDetails {
        return buildProcessInfo(processName, pid, importance)
    }
}
