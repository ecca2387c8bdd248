/*
 * Combines build, display, carrier, ifa, audio and network values into one snapshot of the device.
 * Build and display values are copied into its own fields at construction, and the other values
 * are kept as passed. toString renders a multi-line text dump for inspection.
 */
package jp.obvanex.sdk.android.v2.device

internal class Device(
        build: IBuild,
        override val carrier : Array<ICarrier>,
        display: IDisplay,
        override val ifa: String,
        override val audio: Array<IAudio>,
        override val network:NetworkConnectionType
) : IDevice {
    /**
     * These values are copied once, so later changes to the source objects do not show here.
     */
    override val deviceName: String = build.deviceName
    override val deviceBrand: String = build.deviceBrand
    override val osVersion: String = build.osVersion
    override val language: String = build.language

    override val displayWidth: Int = display.displayWidth
    override val displayHeight: Int = display.displayHeight
    override val displayResolution:Float = display.displayResolution

    /**
     * Fixed to android for every instance.
     */
    override val osType: OsType = OsType.android
    override fun toString(): String {
        return "DEVICE \n\n" +
                "deviceBrand='" + deviceBrand + '\'' +
                "\nosVersion=" + osVersion +
                "\nlanguage=" + language +
                "\nifa=" + ifa +
                "\ncarrierName=" + carrier[0].carrierName +
                "\nmcc=" + carrier[0].mcc +
                "\nmnc=" + carrier[0].mnc +
                "\ndisplayWidth=" + displayWidth +
                "\ndisplayHeight=" + displayHeight +
                "\ndisplayResolution=" + displayResolution +
                "\naudioPorts=" + audio.joinToString(",") { it.value } +
                "\nnetworkConnectionType=" + network +
                "\nosType=" + osType +
                "\n"
    }


}
