/*
 * Exposes the remote config string held under the device gate key.
 */
package app.config

object DeviceGate {

    @JvmStatic
    fun getDeviceGateConfig(): String = RemoteConfig.getInstance().getString("astc_device_gate_config")
}
