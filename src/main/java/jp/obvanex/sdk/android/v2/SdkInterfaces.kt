// Stand-in for the maio-style ad SDK's internal interfaces (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2

import android.content.Context
import java.util.TimerTask

interface IContextWrapper {
    val getContext: Context
    val getFileDirectory: String
}

interface ITimerScheduler {
    fun start(interval: Long, task: TimerTask)
    fun stop()
}
