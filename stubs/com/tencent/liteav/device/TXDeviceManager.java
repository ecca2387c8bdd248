// Plain stand-in for Tencent LiteAV's TXDeviceManager (the SDK can't be had).
package com.tencent.liteav.device;

public class TXDeviceManager {
    public enum TXSystemVolumeType { TXSystemVolumeTypeAuto, TXSystemVolumeTypeMedia, TXSystemVolumeTypeVOIP }

    private TXSystemVolumeType volumeType = TXSystemVolumeType.TXSystemVolumeTypeAuto;

    public void setSystemVolumeType(TXSystemVolumeType type) { volumeType = type; }
}
