/*
 * Reads the network operator the device is registered with from TelephonyManager once at
 * construction, and wraps its name, mcc and mnc in a single Carrier marked as in use. The fields
 * start empty, so when no operator is reported the Carrier holds empty strings.
 */
package jp.obvanex.sdk.android.v2.device

import android.content.Context
import android.telephony.TelephonyManager
import jp.obvanex.sdk.android.v2.IContextWrapper

internal class CarrierProvider(contextWrapper: IContextWrapper) : ICarrierProvider {
    private var carrierName = ""
    private var mcc = ""
    private var mnc = ""
    override var carrier : Array<ICarrier>

    init{
        val manager = contextWrapper.getContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        // NOTE NetworkOperatorは接続先、SimOperatorはSimカードの情報
        val networkOperatorName = manager.networkOperatorName
        carrierName = networkOperatorName

        // 端末が接続している基地局を表す「networkOperator」を使用
        val networkOperator = manager.networkOperator
        if (networkOperator != "") {
            // The first three characters are the mcc and the rest are the mnc: "12345" gives "123"
            // and "45".
            mcc = networkOperator.substring(0,3)
            mnc = networkOperator.substring(3,networkOperator.length)
        }
        // The array always has exactly one element, and Device.toString relies on this.
        carrier = arrayOf(Carrier(carrierName,mcc,mnc ,true))

    }
}
