/*
 * Assembles a Device from six providers. Every read of device builds a new Device from the
 * providers' current values. The ifa is fetched in the background, so a Device built before that
 * fetch finishes holds an empty ifa string.
 */
package jp.obvanex.sdk.android.v2.device

internal class DeviceFactory(private val build: IBuildProvider,
                              private val display: IDisplayProvider,
                              private val ifa: IIfaProvider,
                              private val carrier: ICarrierProvider,
                              private val audio: IAudioProvider,
                              private val network:INetworkConnectionProvider
) : IDeviceFactory{
    override val device:IDevice
        get() {
            return Device(build.build, carrier.carrier, display.display, ifa.ifa,audio.audio,network.networkType)
        }
}
