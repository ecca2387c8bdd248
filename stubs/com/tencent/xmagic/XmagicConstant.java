// Plain stand-in for the Tencent beauty (xmagic) SDK's constants (the SDK and its native engine can't be had).
package com.tencent.xmagic;

public final class XmagicConstant {
    public enum EffectMode { NORMAL, PRO }

    private XmagicConstant() {
    }
}
