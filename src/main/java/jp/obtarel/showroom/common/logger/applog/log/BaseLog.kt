package jp.obtarel.showroom.common.logger.applog.log

import android.os.Build
import analytics2.AppHolder
import app.util3.AndroidUtils
import vl.c_2
import app.net.WebUtils

/**
 * Fields common to every log, captured once at construction, so a log sent later still carries the
 * account and time of its creation.
 */
abstract class BaseLog(val label: String, val pageId: String) {
    @c_2("user_id")
    val userId: Int

    @c_2("action_time")
    val actionTime: Long

    @c_2("unique_device_id")
    val uniqueDeviceId: String

    @c_2("service_name")
    val serviceName: String

    @c_2("page_id")
    val pageIdField: String
    val ua: String
    val os: String

    @c_2("os_ver")
    val osVer: String

    @c_2("device_name")
    val deviceName: String

    @c_2("app_version")
    val appVersion: String
    val locale: String
    val tz: String

    @c_2("tz_offset")
    val tzOffset: Int

    companion object {
        const val SERVICE_NAME = "showroom"
        const val OS = "Android"
    }

    init {
        // Read when the log is built, so AppHolder.application must already be available at that
        // point.
        userId = AppHolder.application.account.userId
        // Whole seconds, truncated: 1_234_567 ms becomes 1_234.
        actionTime = System.currentTimeMillis() / 1000
        uniqueDeviceId = AndroidUtils.getAndroidId()
        serviceName = SERVICE_NAME
        pageIdField = pageId
        ua = WebUtils.userAgent()
        os = OS
        osVer = Build.VERSION.RELEASE
        deviceName = Build.MODEL
        appVersion = "6.8.2"
        locale = WebUtils.language()
        tz = WebUtils.timeZoneString()
        tzOffset = WebUtils.getTimezoneOffset()
    }
}
