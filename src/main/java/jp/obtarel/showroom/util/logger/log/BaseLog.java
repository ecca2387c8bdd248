/*
 * Holds the fields that every log record shares. The constructor fills each field once, from the
 * current user, device build info, network helpers and the clock. A log therefore describes the
 * moment it was created, not the moment it is sent. Subclasses supply only the label and page id.
 * Implementing PureeLog lets Puree route each instance by its class.
 */
package jp.obtarel.showroom.util.logger.log;

import android.os.Build;

import com.cookpad.puree.PureeLog;

import jp.obtarel.showroom.App_;
import jp.obtarel.showroom.helper.UserHelper_;
import jp.obtarel.showroom.net.NetworkUtil;
import jp.obtarel.showroom.util.CommonUtil;

public abstract class BaseLog implements PureeLog {

    /**
     * label (string)
     */
    protected String label;

    /**
     * ユーザID
     */
    protected int user_id;

    /**
     * タイムスタンプ (epoch sec)
     */
    protected long action_time;

    /**
     * Android id
     */
    protected String unique_device_id;

    /**
     * @see #SERVICE_NAME
     */
    protected String service_name;

    /**
     * ページID (string)
     */
    protected String page_id;

    /**
     * User agent (string)
     */
    protected String ua;

    /**
     * Android (string)
     */
    protected String os;

    /**
     * OSのバージョン (string)
     */
    protected String os_ver;

    /**
     * 端末モデル (string)
     */
    protected String device_name;

    /**
     * クライアント側のアプリバージョン (string)
     */
    protected String app_version;

    /**
     * 言語 (string)
     */
    protected String locale;

    /**
     * TZ (identifier)
     */
    protected String tz;

    /**
     * TZオフセット (int)
     */
    protected int tz_offset;

    public static final String SERVICE_NAME = "showroom";
    public static final String OS = "Android";

    public BaseLog(String label, String pageId) {
        this.label = label;
        // Looks up the signed-in user's id through the app instance each time a log is built.
        this.user_id = UserHelper_.getInstance_(App_.getInstance()).getCurrentUserId();
        // Whole epoch seconds from milliseconds by long division; for example, 12999 ms becomes 12
        // s.
        this.action_time = System.currentTimeMillis() / 1000L;
        this.unique_device_id = CommonUtil.getAndroidId();
        this.service_name = SERVICE_NAME;
        this.page_id = pageId;
        this.ua = NetworkUtil.userAgent();
        this.os = OS;
        this.os_ver = Build.VERSION.RELEASE;
        this.device_name = Build.MODEL;
        this.app_version = "4.2.0.2";
        this.locale = NetworkUtil.language();
        this.tz = NetworkUtil.timeZoneString();
        this.tz_offset = NetworkUtil.timeZoneOffset();
    }
}
