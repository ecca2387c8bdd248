/*
 * Params that send this device's manufacturer, hardware, OS release and model, read from Build
 * when the object is created.
 */
package jp.obtarel.showroom.data.source.remote.net.value;

import android.os.Build;

public class BroadcastSettingsRequest extends BatchRequestInfo.RequestParam {

    public String manufacturer = Build.MANUFACTURER;
    public String hardware = Build.HARDWARE;
    // Build.VERSION.RELEASE で取得した文字列を送る
    public String os_version = Build.VERSION.RELEASE;
    public String model = Build.MODEL;
}
