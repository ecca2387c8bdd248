/*
 * Immutable carrier record; CarrierProvider fills it and always passes a non-null mnc.
 */
package jp.obvanex.sdk.android.v2.device

internal class Carrier(
        override val carrierName: String,
        override val mcc: String,
        override val mnc: String?,
        override val isUsing: Boolean
) : ICarrier {

}
