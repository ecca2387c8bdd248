package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import uj.f0_2.e_2.d_2.a_2.c_2

object ProcessUtils {

    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false,
    ): c_2 {
        return c_2.a()
            .e(processName)
            .d(pid)
            .c(importance)
            .b(isDefaultProcess)
            .a()
    }

    /**
     * Returns an empty name on API levels that offer no way to read the current process name.
     */
    fun getCurrentProcessName(): String {
        // Process.myProcessName() needs API 33, yet API 33 itself takes the
        // Application.getProcessName() branch, which works from API 28; a null there becomes an
        // empty name.
        return if (Build.VERSION.SDK_INT > 33) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= 28) {
            Application.getProcessName() ?: ""
        } else {
            ""
        }
    }

    /**
     * Lists the running processes that share this application's uid; the one whose name matches
     * the application's process name is marked as the default process.
     */
    fun getSameUidProcesses(context: Context): List<c_2> {
        val packageUid = context.getApplicationInfo().uid
        val processName = context.getApplicationInfo().processName
        // A missing or differently typed service gives null here, and a null process list also
        // ends up as an empty result instead of throwing.
        val activityManager = context.getSystemService("activity") as? ActivityManager

        return activityManager?.runningAppProcesses
            .orEmpty()
            .filterNotNull()
            .filter { it.uid == packageUid }
            .map {
                c_2.a()
                    .e(it.processName)
                    .d(it.pid)
                    .c(it.importance)
                    .b(it.processName == processName)
                    .a()
            }
    }

    /**
     * With no matching entry, a record is built from the current name and pid, with importance 0
     * and not marked default.
     */
    fun getCurrentProcess(context: Context): c_2 {
        val pid = Process.myPid()
        return getSameUidProcesses(context)
            .firstOrNull { it.c() == pid }
            ?: buildProcessInfo(getCurrentProcessName(), pid)
    }

    fun getProcessInfo(processName: String, pid: Int, importance: Int): c_2 {
        return buildProcessInfo(processName, pid, importance)
    }
}
