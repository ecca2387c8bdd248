/*
 * Fetches the advertising ID from Google Play services on a background thread started in the
 * constructor. Construction therefore returns at once, and ifa stays "" until the fetch finishes.
 * ifa is set only when limited ad tracking is off and the ID is non-empty. Each caught failure is
 * logged and leaves ifa empty.
 */
package jp.obvanex.sdk.android.v2.device

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException
import jp.obvanex.sdk.android.v2.IContextWrapper
import jp.obvanex.sdk.android.v2.Logger

internal class IfaProvider(contextWrapper: IContextWrapper) : IIfaProvider {

    /**
     * Volatile so that the worker thread's write becomes visible to other threads reading ifa,
     * such as DeviceFactory when it builds a Device.
     */
    @Volatile override var ifa= ""

    init{
        //ディスク読み込みを行うため一旦別スレッドで処理する
        Thread(Runnable {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(contextWrapper.getContext)

                //ユーザオプトアウト
                if (adInfo != null && !adInfo.isLimitAdTrackingEnabled) {
                    val adid = adInfo!!.id

                    // A null or empty ID leaves the earlier empty value in place.
                    if (adid != null && adid.length != 0) {
                        ifa = adid
                    }
                }
            } catch (e: IOException) {
                Logger.error("Failed to get AdvertisingIdInfo.", e)
            } catch (e: GooglePlayServicesNotAvailableException) {
                Logger.error("Failed to get AdvertisingIdInfo.", e)
            } catch (e: IllegalStateException) {
                Logger.error("Failed to get AdvertisingIdInfo.", e)
                // Like the other cases, this is only logged and ifa stays "".
            } catch (e: GooglePlayServicesRepairableException) {
                Logger.error("Failed to get AdvertisingIdInfo.", e)
            } catch (e: VerifyError){
                // VerifyError is logged by name only, without the error object or its stack trace.
                Logger.error("Failed to get AdvertisingIdInfo. " + "Exception: " + "VerifyError")
            } catch (e: NullPointerException) {
                Logger.error("Failed to get AdvertisingIdInfo.", e)
            }
        }).start()
    }
}
