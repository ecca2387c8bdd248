// Stand-in for the maio-style ad SDK's device information interfaces (that part of the SDK is not in the project).
package jp.obvanex.sdk.android.v2.device

import android.util.DisplayMetrics

interface IAudio { val value: String }
/**
 * audio and carrier are arrays, so a device may report several entries or none.
 */
interface IAudioProvider { val audio: Array<IAudio> }

interface IBuild {
    val deviceBrand: String
    val osVersion: String
    val language: String
    val deviceName: String
}
interface IBuildProvider { val build: IBuild }

interface ICarrier {
    val carrierName: String
    val mcc: String
    /**
     * mnc is the only nullable carrier field, so readers must handle a carrier without it.
     */
    val mnc: String?
    val isUsing: Boolean
}
interface ICarrierProvider { val carrier: Array<ICarrier> }

interface IDisplay {
    val displayWidth: Int
    val displayHeight: Int
    val displayResolution: Float
}
interface IDisplayProvider { val display: IDisplay }

/**
 * A plain holder of the three display figures, fixed at construction.
 */
internal class Display(
    override val displayWidth: Int,
    override val displayHeight: Int,
    override val displayResolution: Float
) : IDisplay

interface IIfaProvider { val ifa: String }
internal interface INetworkConnectionProvider { val networkType: NetworkConnectionType }

/**
 * The fields of IBuild and IDisplay plus the carrier, audio, ifa and network values in one flat
 * interface, with osType added; DeviceInfoMap reads all but carrier and audio.
 */
internal interface IDevice {
    val deviceName: String
    val deviceBrand: String
    val osVersion: String
    val language: String
    val carrier: Array<ICarrier>
    val displayWidth: Int
    val displayHeight: Int
    val displayResolution: Float
    val ifa: String
    val audio: Array<IAudio>
    val network: NetworkConnectionType
    val osType: OsType
}
internal interface IDeviceFactory { val device: IDevice }
