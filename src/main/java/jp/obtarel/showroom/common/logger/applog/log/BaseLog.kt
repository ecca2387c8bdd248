/*
 * Common header for every app log record. On construction it snapshots the current user, time,
 * device, OS, app version, locale and time zone into fields that Gson writes. The subclass
 * supplies the label and page id. Every value is read in init, so a record reflects the moment it
 * was created, not when it is sent.
 */
package jp.obtarel.showroom.common.logger.applog.log

import android.os.Build
import analytics2.AppHolder
import app.util3.AndroidUtils
import com.google.gson.annotations.SerializedName
import app.net.WebUtils

abstract class BaseLog(val label: String, val pageId: String) {
    @SerializedName("user_id")
    val userId: Int

    /**
     * Seconds since the epoch, made by integer division of milliseconds that truncates, so 12345
     * ms becomes 12.
     */
    @SerializedName("action_time")
    val actionTime: Long

    @SerializedName("unique_device_id")
    val uniqueDeviceId: String

    @SerializedName("service_name")
    val serviceName: String

    @SerializedName("page_id")
    val pageIdField: String
    /**
     * Fields without SerializedName, such as ua, os, locale and tz, are written under their Kotlin
     * property names.
     */
    val ua: String
    val os: String

    @SerializedName("os_ver")
    val osVer: String

    @SerializedName("device_name")
    val deviceName: String

    @SerializedName("app_version")
    val appVersion: String
    val locale: String
    val tz: String

    @SerializedName("tz_offset")
    val tzOffset: Int

    companion object {
        const val SERVICE_NAME = "showroom"
        const val OS = "Android"
    }

    init {
        userId = AppHolder.application.account.userId
        actionTime = System.currentTimeMillis() / 1000
        uniqueDeviceId = AndroidUtils.getAndroidId()
        serviceName = SERVICE_NAME
        pageIdField = pageId
        ua = WebUtils.buildUserAgent()
        os = OS
        osVer = Build.VERSION.RELEASE
        deviceName = Build.MODEL
        appVersion = "6.8.2"
        locale = WebUtils.getLocaleTag()
        tz = WebUtils.getTimezoneId()
        tzOffset = WebUtils.getTimezoneOffset()
    }
}
